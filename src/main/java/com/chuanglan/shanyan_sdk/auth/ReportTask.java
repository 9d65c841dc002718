/*
 * Processes one ReportRecord for ReportManager. It builds a hashed device id and stores it with
 * the record, then acts on the stored reportFlag: it drops the record, sends it at once, or stores
 * it and starts a paged upload. Exceptions are printed and not rethrown.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.Build;

import com.chuanglan.shanyan_sdk.storage.ReportDatabase;
import com.chuanglan.shanyan_sdk.util.DeviceUtils;
import com.chuanglan.shanyan_sdk.util.HashUtils;
import com.chuanglan.shanyan_sdk.util.MacAddressUtils;
import com.chuanglan.shanyan_sdk.util.SpUtils;

class ReportTask implements Runnable {
    final ReportManager session;
    final ReportRecord request;
    final boolean force;

    ReportTask(ReportManager manager, ReportRecord record, boolean force) {
        this.session = manager;
        this.request = record;
        this.force = force;
    }

    @Override
    public void run() {
        try {
            // The database is created lazily on the shared manager, so later tasks reuse it.
            if (session.database == null) {
                session.database = new ReportDatabase(session.context);
            }
            // && binds tighter than ||, so the 1031 exclusion applies only to the type 3, status 0
            // case; any match overwrites the stored uuid with an empty string.
            if ("4".equals(request.type) && "4".equals(request.subType) || "4".equals(request.type) && "0".equals(request.status) || "3".equals(request.type) && "0".equals(request.status)&&
                    !"1031".equals(request.code)) {
                SpUtils.putSharedValue(
                        session.context, "uuid", new String());
            }
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.uniqueId = IdProvider.getInstance().getUniqueId();
            deviceInfo.deviceIdentifier = DeviceUtils.getDeviceIdentifier(session.context);
            deviceInfo.hardwareIdentifier = DeviceUtils.getHardwareIdentifier(session.context);
            deviceInfo.macAddress = MacAddressUtils.getMacAddress(session.context);
            deviceInfo.platform = "2";
            deviceInfo.model = Build.MODEL;
            deviceInfo.brand = Build.BRAND;
            deviceInfo.deviceId = HashUtils.hash(deviceInfo.uniqueId + deviceInfo.deviceIdentifier + deviceInfo.hardwareIdentifier + deviceInfo.macAddress);
            request.deviceId = deviceInfo.deviceId;
            SpUtils.putSharedValue(session.context, "DID", deviceInfo.deviceId);
            // The signature covers the deviceId set just above, so it has to be computed after it.
            request.signature = HashUtils.hash(request.deviceId + request.appId + request.sdkVersion + request.packageName + request.networkType + request.type +
                    request.subType + request.code + request.message + request.innerCode + request.innerMessage);
            // A stored 1, which is also the default, means no window start exists yet, so the
            // current time becomes the start.
            if (((Long) SpUtils.getSharedValue(session.context, "reportTimestart", 1L)).longValue() == 1) {
                SpUtils.putSharedValue(session.context, "reportTimestart", System.currentTimeMillis());
            }
            // Defaults to 600: -1 discards the record, 0 skips storage, and any other value is the
            // window length in seconds.
            Long reportFlag = (Long) SpUtils.getSharedValue(session.context, "reportFlag", 600L);
            if (reportFlag == -1) {
                return;
            }
            if (reportFlag == 0L) {
                session.reportNow(deviceInfo, request);
            } else {
                session.database.saveDeviceInfo(deviceInfo);
                session.database.saveRecord(request, force);
                // Type 4 with subType 4 or status 0, and subType 11, skip the wait. Other records
                // stay stored until reportFlag*1000 ms have passed; with 600 that is 600000 ms.
                if (!("4".equals(request.type) && "4".equals(request.subType)) && !("4".equals(request.type) && "0".equals(request.status)) && !"11".equals(request.subType)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long startTime = (Long) SpUtils.getSharedValue(session.context, "reportTimestart",
                            -1L);
                    if (currentTimeMillis <= startTime + reportFlag * 1000) {
                        return;
                    }
                }
                session.reportCount = (Long) SpUtils.getSharedValue(session.context, "reportCount", 100L);
                if (!(session.database.getRecordCount() <= 0L)) {
                    // Float division rounds up: 250 records with the default reportCount of 100
                    // give ceil(2.5) = 3 pages.
                    session.pageCount = (int) Math.ceil((float) session.database.getRecordCount() / session.reportCount);
                    session.startUpload();
                    session.needReport = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
