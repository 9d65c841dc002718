// Stand-in for the ShanYan one-key-login SDK's usage-report record, which can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

/**
 * One usage event, as ReportTask fills it in.
 */
public class ReportRecord {
    public String type, subType, status, code, message, innerCode, innerMessage;
    public String appId, sdkVersion, packageName, networkType, deviceId, signature;
}
