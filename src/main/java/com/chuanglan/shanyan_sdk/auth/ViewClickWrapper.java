/*
 * Click listener that wraps another one. It stamps the click time in GlobalState as both wall
 * clock and uptime, then runs the wrapped listener if there is one. Finally it shows or hides a
 * loading overlay depending on whether the matching privacy checkbox is checked.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;
import android.view.View;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.util.Logger;
import com.chuanglan.shanyan_sdk.util.SpUtils;

class ViewClickWrapper implements View.OnClickListener {
    final LoginPage owner;
    private View.OnClickListener delegate;

    ViewClickWrapper(LoginPage owner, View.OnClickListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
try {
    GlobalState.loginClickTime = System.currentTimeMillis();
    GlobalState.loginClickUptime = SystemClock.uptimeMillis();

    if (delegate != null) {
        delegate.onClick(v);
    }

    // View id 17476 selects the extra checkbox and its loading view; every other id uses the main
    // privacyCheckBox and loadingView.
    switch (v.getId()) {
        case 17476:
            // An unchecked box hides the loading view so nothing covers the page; in both branches
            // privacyHintView is hidden when it exists.
            if (!owner.activity.extraPrivacyCheckBox.isChecked()) {
                owner.activity.extraLoadingView.setVisibility(View.GONE);
                if (owner.activity.privacyHintView != null) {
                    owner.activity.privacyHintView.setVisibility(View.GONE);
                }
            } else {
                owner.activity.extraLoadingView.setVisibility(View.VISIBLE);
                // setOnClickListener marks the view clickable even with a null listener, so the
                // visible overlay absorbs taps meant for the views beneath it.
                owner.activity.extraLoadingView.setOnClickListener(null);
                owner.activity.extraLoadingView.bringToFront();
                if (owner.activity.privacyHintView != null) {
                    owner.activity.privacyHintView.setVisibility(View.GONE);
                }
            }
            break;
        default:
            if (!owner.activity.privacyCheckBox.isChecked()) {
                owner.activity.loadingView.setVisibility(View.GONE);
                if (owner.activity.privacyHintView == null) {
                    // Returning here has the same effect as the break, since nothing follows the
                    // switch.
                    return;
                }
                owner.activity.privacyHintView.setVisibility(View.GONE);
            } else {
                // Resets timeend to 0, overwriting the expiry that a successful pre-fetch stored.
                SpUtils.putSharedValue(owner.activity.context, "timeend", 0L);
                owner.activity.loadingView.setVisibility(View.VISIBLE);
                owner.activity.loadingView.setOnClickListener(null);
                if (owner.activity.privacyHintView != null) {
                    owner.activity.privacyHintView.setVisibility(View.GONE);
                }
            }
            break;
    }
} catch (Exception e) {
    e.printStackTrace();
    // Exceptions are only logged, so a failed click leaves the overlays as they were.
    Logger.log("ExceptionTask", "onClick()Exception == " + e.toString());
}
    }
}
