// Stand-in for the ShanYan one-key-login SDK's report database, which can't be reached here.
package com.chuanglan.shanyan_sdk.storage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.chuanglan.shanyan_sdk.auth.DeviceInfo;
import com.chuanglan.shanyan_sdk.auth.ReportRecord;

/**
 * Keeps the usage records in memory for the life of the process; nothing uploads them here.
 */
public class ReportDatabase {
    private final List<ReportRecord> records = new ArrayList<>();
    private DeviceInfo deviceInfo;

    public ReportDatabase(Context context) {
    }

    public synchronized void saveDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public synchronized void saveRecord(ReportRecord record, boolean force) {
        records.add(record);
    }

    public synchronized long getRecordCount() {
        return records.size();
    }

    public synchronized List<ReportRecord> currentBatch() {
        return new ArrayList<>(records);
    }

    public synchronized void delete(List<ReportRecord> batch) {
        records.removeAll(batch);
    }
}
