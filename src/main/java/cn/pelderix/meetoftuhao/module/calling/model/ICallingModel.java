package cn.pelderix.meetoftuhao.module.calling.model;

import cn.pelderix.meetoftuhao.module.calling.data.CallingData;
import cn.pelderix.meetoftuhao.module.calling.data.IntimateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for the call hall and online list data source.
 */
public interface ICallingModel {
    void destoryModel();

    void getOnlineList(int pageNum, String pageId);

    void getIntimateList();

    void getBannerInfo();

    /**
     * The page number, the last page's cursor id, the request type and the loading time are passed
     * through to the implementation.
     */
    void getHallList(int pageNum, String pageId, int type, long loadingTime);

    List<IntimateBean> getIntimateDate();

    ArrayList<CallingData> getDataList();

    ArrayList<CallingData> getHallData();

    /**
     * Boxed Boolean, so implementations may return null.
     */
    Boolean getIsMore();
}
