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

    void getOnlineList(int page, String age);

    void getIntimateList();

    void getBannerInfo();

    /**
     * Paging, age filter and random/lons values are passed through to the implementation.
     */
    void getHallList(int page, String age, int random, long lons);

    List<IntimateBean> getIntimateDate();

    ArrayList<CallingData> getDataList();

    ArrayList<CallingData> getHallData();

    /**
     * Boxed Boolean, so implementations may return null.
     */
    Boolean getIsMore();
}
