// Stand-in for the ShanYan one-key-login SDK's background-video loop, which can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import android.media.MediaPlayer;

import com.chuanglan.shanyan_sdk.view.BackgroundVideoView;

/**
 * Starts the background video again when it ends, so it loops.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final BackgroundVideoView view;

    VideoCompletionListener(BackgroundVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        view.start();
    }
}
