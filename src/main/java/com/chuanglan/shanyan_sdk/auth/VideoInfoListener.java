/*
 * When MediaPlayer reports that video rendering has started, sets the owning listener's view
 * background to transparent, so the view's background shows until the first frame; it returns true
 * for every info event.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.graphics.Color;
import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPreparedListener owner;

    VideoInfoListener(VideoPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            owner.view.setBackgroundColor(Color.TRANSPARENT);
        }
        return true;
    }
}
