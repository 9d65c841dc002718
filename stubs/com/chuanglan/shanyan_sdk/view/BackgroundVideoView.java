// Stand-in for the ShanYan one-key-login SDK's background video view, which can't be reached here.
package com.chuanglan.shanyan_sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The auth page's background video.
 */
public class BackgroundVideoView extends VideoView {

    public BackgroundVideoView(Context context) {
        super(context);
    }

    public BackgroundVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
