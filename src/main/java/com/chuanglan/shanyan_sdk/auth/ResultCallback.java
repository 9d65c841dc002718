/*
 * Handles the server reply to an UploadManager batch upload. An empty body, a nonzero retCode or
 * unparsable JSON count as failure, while retCode 0 deletes the current batch and continues with
 * the next while any remain. Owner bookkeeping happens only when reportFailure is set. A transport
 * error retries once through the owner's shared retried flag before reporting failure.
 */
package com.chuanglan.shanyan_sdk.auth;

import org.json.JSONException;
import org.json.JSONObject;

import com.chuanglan.shanyan_sdk.http.StringResponseCallback;
import com.chuanglan.shanyan_sdk.util.StringUtils;

class ResultCallback extends StringResponseCallback {
    final UploadManager owner;
    final boolean reportFailure;
    final String payload;

    ResultCallback(UploadManager owner, boolean reportFailure, String payload) {
        this.owner = owner;
        this.reportFailure = reportFailure;
        this.payload = payload;
    }

    @Override
    public void onText(String text) {
        try {
            if (!StringUtils.isNotEmpty(text)) {
                if (reportFailure) {
                    owner.onUploadFailed();
                }
                return;
            }

            JSONObject json = new JSONObject(text);
            // optInt yields 0 when retCode is absent, so a JSON object without retCode counts as
            // success.
            int retCode = json.optInt("retCode");
            if (0 != retCode) {
                if (reportFailure) {
                    owner.onUploadFailed();
                }
                return;
            }

            if (reportFailure) {
                owner.store.delete(owner.store.currentBatch());
                // Example: remaining 2 becomes 1 and uploadNext runs; at 1 it becomes 0 and the
                // chain stops.
                owner.remaining--;
                if (owner.remaining > 0) {
                    owner.uploadNext();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (reportFailure) {
                owner.onUploadFailed();
            }
        }
    }

    @Override
    public void onError(String message, String className) {
        try {
            if (owner.retried) {
                if (reportFailure) {
                    owner.onUploadFailed();
                }
            } else {
                owner.retried = true;
                owner.upload(payload, reportFailure);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
