// Stand-in for the ShanYan one-key-login SDK's device record, which can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

/**
 * The device fields ReportTask gathers for a usage report.
 */
public class DeviceInfo {
    public String uniqueId, deviceIdentifier, hardwareIdentifier, macAddress;
    public String platform, model, brand, deviceId;
}
