// Stand-in for the ShanYan one-key-login SDK's GIF player, which can't be reached here.
package com.chuanglan.shanyan_sdk.util;

import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Steps gifSource to the frame due now; GifFrameRunnable repeats this about every 16 ms while
 * gifSource is set. Whoever shows gifSource draws the frame.
 */
class GifDecoder {
    Movie gifSource;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable frameRunnable = new GifFrameRunnable(this);
    private long startUptime;

    void drawNextFrame() {
        if (gifSource == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startUptime == 0) {
            startUptime = now;
        }
        int duration = gifSource.duration();
        gifSource.setTime(duration > 0 ? (int) ((now - startUptime) % duration) : 0);
    }
}
