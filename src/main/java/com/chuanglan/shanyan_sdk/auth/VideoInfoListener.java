package com.chuanglan.shanyan_sdk.auth;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPreparedListener owner;

    VideoInfoListener(VideoPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == 3) {
            owner.view.setBackgroundColor(0);
        }
        return true;
    }
}
