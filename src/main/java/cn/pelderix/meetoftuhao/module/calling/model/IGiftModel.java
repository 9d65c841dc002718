/*
 * Gift operations: load the catalogue, read cached quantity options, fetch viewer info for an
 * anchor, send a gift, and release the model.
 */
package cn.pelderix.meetoftuhao.module.calling.model;

import cn.pelderix.meetoftuhao.bean.Present;

import java.util.Map;

public interface IGiftModel {
    void destroyModel();

    void getGiftListFromServer();

    Map<String, Object> getNumberListLocal();

    void getGiftInfo(String anchorId, String userId);

    void sendGift(Present mPresent, String anchorId, String mCallId);
}
