// Stand-in for the ShanYan one-key-login SDK's usage reporting; its report server can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;

import com.chuanglan.shanyan_sdk.storage.ReportDatabase;

/**
 * The state ReportTask works on. Nothing is sent: records kept in the database stay there, and a
 * record meant to be sent at once is dropped.
 */
class ReportManager {
    Context context;
    ReportDatabase database;
    boolean needReport;
    int pageCount;
    Long reportCount;

    void reportNow(DeviceInfo deviceInfo, ReportRecord record) {
    }

    void startUpload() {
    }
}
