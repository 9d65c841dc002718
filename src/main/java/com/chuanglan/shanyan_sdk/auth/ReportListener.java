package com.chuanglan.shanyan_sdk.auth;

/**
 * Callback for a flow that reports carrier, timing and base-station details.
 */
public interface ReportListener {

    /**
     * Called when the operation begins.
     */
    public void onStart();

    /**
     * Success callback. Besides the result code and message, it carries the root cause, operator,
     * timings, and the MCC/MNC, LAC and CID base-station fields.
     */
    public void onSuccess(int code, String msg, String rootCode, String rootMsg,
                          int operator, long callBackTime, long getPhoneTime, long getTokenTime,
                          boolean isServerFlag, String baseStationMCC_MNC, String baseStationLAC,
                          String baseStationCID);

    /**
     * 失败回调
     * @param code 错误码
     * @param msg 错误信息
     * @param operator 运营商
     * @param baseStationMCC_MNC 基站网络标识码
     * @param baseStationLAC 基站位置区域码
     * @param callBackTime 回调时间
     * @param getPhoneTime 取号时间
     * @param getTokenTime 取token时间
     * @param isServerFlag 错误类型
     */
    public void onFailure(int code, String msg, int operator, String baseStationMCC_MNC,
                          String baseStationLAC, long callBackTime, long getPhoneTime,
                          long getTokenTime, boolean isServerFlag);
}
