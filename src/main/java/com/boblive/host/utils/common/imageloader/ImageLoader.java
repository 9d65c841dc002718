package com.boblive.host.utils.common.imageloader;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads pictures into Fresco views. An empty url means no picture.
 */
public class ImageLoader {
    private static ImageLoader sInstance;

    private ImageLoader() {
    }

    /**
     * Synchronized so only one instance is made even when first called from several threads.
     */
    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    public void displayImage(SimpleDraweeView view, String url) {
        // An empty url is passed as null so Fresco gets no uri at all.
        view.setImageURI(TextUtils.isEmpty(url) ? null : url);
    }

    /**
     * Callers pass their own default head when the user has none, so this is a plain load.
     */
    public void displayHeadPhoto(SimpleDraweeView view, String url) {
        displayImage(view, url);
    }
}
