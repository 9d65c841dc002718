/*
 * Looks up this app's drawables, layouts and view ids by name through Resources.getIdentifier in
 * the application's own package, using one lazily created shared instance. Unknown names resolve
 * to id 0, so the lookups return null or 0 for them.
 */
package com.chuanglan.shanyan_sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceHelper {
    private static volatile ResourceHelper instance = null;
    private Context context = null;
    private int fallbackId = 0;
    private Resources resources;
    private LayoutInflater inflater;

    private ResourceHelper(Context context) {
        if (context != null) {
            // Keeps the application context, not the caller's, so the shared instance does not
            // hold on to an Activity.
            this.context = context.getApplicationContext();
        }
        resources = this.context.getResources();
        inflater = LayoutInflater.from(this.context);
    }

    public static ResourceHelper getInstance(Context context) {
        // Only the context from the first successful call is used. If construction throws, the
        // error is logged, null is returned, and the next call tries again.
        if (instance == null)
            try {
                instance = new ResourceHelper(context);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("ExceptionTask", "LCMResource()Exception == " + e.toString());
            }
        return instance;
    }

    public Drawable getDrawable(String resName) {
        if (resources == null) {
            return null;
        }
        int id = resources.getIdentifier(resName, "drawable", this.context.getPackageName());
        if (id != 0) {
            return this.resources.getDrawable(id);
        }
        return null;
    }

    public View inflateLayout(String layoutName) {
        if (resources == null) {
            return null;
        }
        int layoutId = resources.getIdentifier(layoutName, "layout", this.context.getPackageName());
        if (inflater != null && layoutId != 0) {
            // Inflates without a parent view, so the caller must attach the returned root itself.
            return inflater.inflate(layoutId,null);
        }
        return null;
    }

    public int getLayoutId(String viewName) {
        if (resources == null) {
            return fallbackId;
        }
        // Returns 0 for an unknown name, the same value as fallbackId.
        return resources.getIdentifier(viewName, "layout", this.context.getPackageName());
    }

    public int getViewId(String viewName) {
        if (resources == null) {
            return fallbackId;
        }
        return resources.getIdentifier(viewName, "id", context.getPackageName());
    }
}
