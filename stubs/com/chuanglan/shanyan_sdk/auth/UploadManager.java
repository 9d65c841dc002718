// Stand-in for the ShanYan one-key-login SDK's report uploader; its report server can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import com.chuanglan.shanyan_sdk.storage.ReportDatabase;

/**
 * Every upload fails at once, so the current batch stays in the store.
 */
class UploadManager {
    ReportDatabase store;
    int remaining;
    boolean retried;

    void onUploadFailed() {
    }

    void uploadNext() {
        upload("", true);
    }

    void upload(String payload, boolean reportFailure) {
        if (reportFailure) {
            onUploadFailed();
        }
    }
}
