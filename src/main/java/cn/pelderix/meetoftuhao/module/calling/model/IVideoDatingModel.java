/*
 * Declares the video-dating operations: a paged list fetch with its data and has-more getters,
 * plus queries for broadcast cost, refusing a room invite, entering a room and showing video
 * dating.
 */
package cn.pelderix.meetoftuhao.module.calling.model;

import cn.pelderix.meetoftuhao.module.calling.data.VideoDatingData;

import java.util.ArrayList;

public interface IVideoDatingModel {
    void modelDestory();

    void getVideoDatingList(int pageNum, int pageSize);

    ArrayList<VideoDatingData> getVideoDatingData();

    boolean getIsMore();

    void getBroadcastCost();

    void refuseJoinRoom(String inviteJoinRoomId);

    void enterRoom(String broadcastRoomId, String spectatorId, String anchorId);

    void isShowVideoDating();

}
