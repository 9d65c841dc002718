/*
 * Gives FixedTextureVideoView three further method names; each forwards straight to setVideoPath,
 * start or stopPlayback and keeps no state of its own.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.pelderix.meetoftuhao.module.message.view.FixedTextureVideoView;

/**
 * Video view of the unused DownLoadVideoProgress, under the names it calls.
 */
public class TextureVideoView extends FixedTextureVideoView {

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(String path) {
        setVideoPath(path);
    }

    public void play() {
        start();
    }

    public void stop() {
        stopPlayback();
    }
}
