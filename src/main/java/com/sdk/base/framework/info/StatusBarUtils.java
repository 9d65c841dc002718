/*
 * Gives the current Activity a transparent status bar with dark icons on API 19 and up, trying up
 * to three methods in turn. It tries the MIUI extra-flag call, then the Meizu layout-params field,
 * then the standard system UI flags. setLightStatusBar stops at the first vendor helper that
 * returns true. Each vendor helper uses reflection and reports a missing API by returning false
 * instead of throwing. Both vendor helpers set the status bar colour to transparent on API 21+
 * before checking whether their vendor flags exist. The standard fallback uses
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only on API 23+, where that flag exists; on API 21–22 it only
 * makes the bar translucent.
 */
package com.sdk.base.framework.info;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Makes the status bar transparent with dark icons, using the MIUI or Meizu flags where available.
 */
public class StatusBarUtils {
    public static void setLightStatusBar(Activity activity) {
        // Below KitKat nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 19
            // Order matters here: a device without the MIUI class falls through to the Meizu
            // attempt, and standard flags are applied only when both fail.
            if (!setMiuiStatusBarDark(activity, true)) {
                if (!setMeizuStatusBarDark(activity.getWindow(), true)) {
                    //android6.0以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //设置状态栏颜色
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // -2147483648
                            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        }
                        // LAYOUT_STABLE alone keeps content insets steady but does not change icon
                        // colour.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE); // 256
                    }
                }
            }
        }
    }

    static {
        StatusBarUtils.class.getCanonicalName();
    }

    private static boolean setMiuiStatusBarDark(Activity activity, boolean dark) {
        // Starts true: once the MIUI flag has been applied the method reports success, and a
        // failure at either reflection step returns false before that.
        boolean result = true;
        Window window = activity.getWindow();
        //5.0 and upper
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(Color.TRANSPARENT);

        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag value is read at runtime from the MIUI class and passed as both
                // arguments of setExtraFlags; any missing class, field or method lands in the
                // catch.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } catch (Exception e) {
                return false;
            }

            // The standard light flag is also set on API 23+; an exception here is swallowed and
            // the method still returns true.
            try {
                //android6.0以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // = 23
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } catch (Exception e) {
            }
        } else {
            result = false;
        }
        return result;
    }


    private static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        //5.0 and upper
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(Color.TRANSPARENT);
        // This stays false unless every reflection step below succeeds.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The dark-icon bit comes from a static field, so it is read with a null receiver.
                // It is ORed into the existing meizuFlags so other bits are kept, and
                // setAttributes then applies the changed params to the window.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                value |= bit;
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }
}
