/*
 * Draws the owner's next GIF frame and, while owner.gifSource is non-null, posts the owner's
 * frameRunnable again 16 ms later; an exception from drawing is logged and skips that repost.
 */
package com.chuanglan.shanyan_sdk.util;

class GifFrameRunnable implements Runnable {
    final GifDecoder owner;
    GifFrameRunnable(GifDecoder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.drawNextFrame();
            // 约16毫秒后继续绘制下一帧
            if (owner.gifSource != null)
                owner.handler.postDelayed(owner.frameRunnable, 16);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("GifDecoder", "e=" + e.toString());
        }
    }
}
