/*
 * Contract for loading the intimate-friend list page by page, exposing the accumulated rows and
 * whether more exist.
 */
package cn.pelderix.meetoftuhao.module.message.model;

import cn.pelderix.meetoftuhao.bean.IntimateGirlBean;

import java.util.ArrayList;

/**
 * 密友
 */

public interface IIntimateModel {

    Boolean getIsMore();

    ArrayList<IntimateGirlBean> getDataList();

    void getIntimateFriendList(int page);

    void destroy();
}
