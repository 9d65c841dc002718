/*
 * Path and surface can arrive in either order, through setVideoPath or onSurfaceTextureAvailable.
 * Both call openVideo, which does nothing until both exist and releases any earlier player first.
 * The prepared flag guards every call to the player. start and seekTo record what was asked for in
 * startWhenPrepared and seekWhenPrepared, and the prepared callback carries it out. stopPlayback
 * drops the wish to start, while suspend keeps it, so a surface that comes back reopens the file
 * and plays.
 */
package cn.pelderix.meetoftuhao.module.message.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video file on a TextureView with the calls of a VideoView. The player is made when both
 * the path and the surface exist and is released with the surface; a seek or start asked for
 * before the player is prepared runs once it is, after the prepared listener. setFixedSize makes
 * the view draw at that size.
 */
public class FixedTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private String path;
    private Surface surface;
    private MediaPlayer player;
    /**
     * True only between the prepared callback and release; each query on the player checks it
     * first.
     */
    private boolean prepared;
    /**
     * Set by start and cleared only by stopPlayback, so a video reopened after suspend or a new
     * surface starts by itself.
     */
    private boolean startWhenPrepared;
    /**
     * 0 means no seek is pending; a pending seek is replayed once the player is prepared.
     */
    private int seekWhenPrepared;
    private boolean mute;
    private int fixedWidth;
    private int fixedHeight;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public FixedTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive; setFixedSize(0, 0) goes back to normal measuring.
        if (fixedWidth > 0 && fixedHeight > 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            // Without a player, the flag is applied in openVideo once the next player exists.
            player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new file starts from its beginning, even if a seek was pending for the old one.
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        if (path == null || surface == null) {
            return;
        }
        // Calling setVideoPath again while a video plays frees the old player before the new one
        // is made.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // Order: the outside listener runs first, then the pending seek, then the pending
            // start.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (startWhenPrepared) {
                start();
            }
        });
        // Returns false when no listener is set, so the error is then reported as not handled.
        player.setOnErrorListener((mp, what, extra) ->
                onErrorListener != null && onErrorListener.onError(mp, what, extra));
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            setMute(mute);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean canPause() {
        return prepared;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
            // Cleared so that a later prepared callback does not seek again.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        release();
        startWhenPrepared = false;
    }

    /** Frees the player but keeps the path and the wish to play, like VideoView.suspend. */
    public void suspend() {
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        // Returning true lets TextureView free the texture; the Surface wrapper is freed here, and
        // null makes openVideo wait for a new one.
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
