package com.boblive.host.utils;

/**
 * Drops clicks that come too soon after the last accepted one.
 */
public class ClickControlUtil {
    private static final long INTERVAL = 1000;

    /**
     * Starting at 0 lets the first click pass, since the current time is far past 1000 ms.
     */
    private long mLastClickTime = 0;

    /**
     * true means locked: drop this click. Otherwise the click is accepted and its time kept.
     */
    public boolean checkClickLock() {
        long now = System.currentTimeMillis();
        // Accepted at t, a click at t + 999 is dropped and one at t + 1000 is accepted. Dropped
        // clicks do not extend the lock.
        if (now - mLastClickTime < INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
