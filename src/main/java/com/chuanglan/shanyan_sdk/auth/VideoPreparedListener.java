/*
 * Once the MediaPlayer is prepared, attaches a VideoInfoListener bound to this listener, through
 * which the BackgroundVideoView is reached when rendering starts.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.media.MediaPlayer;

import com.chuanglan.shanyan_sdk.view.BackgroundVideoView;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final BackgroundVideoView view;

    VideoPreparedListener(BackgroundVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
    }
}
