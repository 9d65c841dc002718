package cn.pelderix.meetoftuhao.module.base.view.floatview.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.pelderix.meetoftuhao.module.base.view.floatview.view.FloatWindowView;

import frame.util.PrefsUtils;

/**
 * Each screen owns one bubble, made before its layout exists and laid over its content on the
 * first refresh. It shows while an incoming message has asked for it ("isShowFloatWindow") and
 * messages are unread ("unreadCount").
 */
public class FloatWindowUtil {
    /**
     * The bubble of the screen in front.
     */
    public static FloatWindowView mGlobalFloatWindow;

    public static FloatWindowView getNewFloatWindow(Activity activity) {
        return new FloatWindowView(activity);
    }

    public static void refreshFloatWindow(FloatWindowView view) {
        if (view == null) {
            return;
        }
        int count = PrefsUtils.getInt("unreadCount");
        if (!PrefsUtils.getBoolean("isShowFloatWindow") || count <= 0) {
            hideFloatWindow(view);
            return;
        }
        if (view.getParent() == null) {
            ((Activity) view.getContext()).addContentView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        }
        view.setText(count + "条新消息");
        view.setVisibility(View.VISIBLE);
    }

    public static void hideFloatWindow(FloatWindowView view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void removeFloatWindow(FloatWindowView view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
