/*
 * Swallows MediaPlayer errors: returning true marks each one handled, so no completion callback
 * follows.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return true;
    }
}
