/*
 * Static layout and window helpers for the login screen. The four positioning helpers share one
 * pattern: an offset of -1 means unset, and the set offsets pick both the margins and the
 * RelativeLayout anchor rules. The view then gets new RelativeLayout.LayoutParams, so its parent
 * is expected to be a RelativeLayout for those rules to take effect. Sizes and margins are given
 * in dp and converted with ToastUtils.dp2px, but setWindowSize takes x and y as given. Other
 * helpers make an Activity fullscreen, register a view with AuthnHelper, and start a background
 * video backed by a still frame.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.util.Logger;
import com.chuanglan.shanyan_sdk.util.ToastUtils;
import com.chuanglan.shanyan_sdk.view.BackgroundVideoView;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;

import java.util.HashMap;

public class UiUtils {

    /**
     * Registers view with the AuthnHelper instance for this context, keyed by the date string and
     * attached under rootViewId, with a NoopCustomInterface as its custom interface.
     */
    public static void registerAuthView(Context context, String date, View view, int rootViewId) {
        AuthnHelper.getInstance(context).addAuthRegistViewConfig(date, new AuthRegisterViewConfig.Builder().setView(view).setRootViewId(rootViewId).setCustomInterface(new NoopCustomInterface()).build());
    }

    /**
     * Places view by top and right and sizes imageView; left is read only when right is -1. If
     * both are -1, the view gets a left margin and is centred vertically at the parent's left. If
     * only right is set, it gets a right margin and is centred vertically at the right. If only
     * top is set, it gets left and top margins from the top-left. If both are set, it gets top and
     * right margins from the top-right. Example: left 16, top 20, right -1 gives 16 dp and 20 dp
     * margins anchored top-left. Both views must already have layout params.
     */
    public static void setImageLayout(Context context, View view, int left, int top, int right, int width, int height, ImageView imageView) {
        // The existing params are changed to WRAP_CONTENT in place first, so the copies built
        // below inherit that size.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // MarginLayoutParams copies only width and height from its source. The
        // RelativeLayout.LayoutParams built from it carries those plus the margins and starts with
        // no rules.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int topPx = ToastUtils.dp2px(context, top);
        int leftPx = ToastUtils.dp2px(context, left);
        int rightPx = ToastUtils.dp2px(context, right);
        if (top != -1 || right != -1) {
            if (top == -1 && right != -1) {
                marginLayoutParams.setMargins(0, 0, rightPx, 0);
            } else if (top != -1 && right == -1) {
                marginLayoutParams.setMargins(leftPx, topPx, 0, 0);
            } else if (top != -1 && right != -1) {
                marginLayoutParams.setMargins(0, topPx, rightPx, 0);
            }
        } else {
            marginLayoutParams.setMargins(leftPx, 0, 0, 0);
        }
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        // For imageView, -1 in either dimension means WRAP_CONTENT, and any other value is read as
        // dp.
        if (height == -1) {
            imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            imageParams.height = ToastUtils.dp2px(context, height);
        }
        if (width != -1) {
            imageParams.width = ToastUtils.dp2px(context, width);
        } else {
            imageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        imageView.setLayoutParams(imageParams);
        // This split must match the margin cases above, so that each margin is measured from the
        // edge the view is anchored to.
        if (top != -1 || right != -1) {
            if (top == -1 && right != -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else if (top != -1 && right == -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (top != -1 && right != -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        } else {
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        view.setLayoutParams(relativeParams);
    }

    /**
     * All four paddings are converted from dp; -1 has no special meaning here.
     */
    public static void setLayoutPadding(Context context, RelativeLayout relativeLayout, int left, int top, int right, int bottom) {
        relativeLayout.setPadding(ToastUtils.dp2px(context, left), ToastUtils.dp2px(context, top), ToastUtils.dp2px(context, right), ToastUtils.dp2px(context, bottom));
    }

    public static void setFullScreen(Activity activity) {
        // API levels 12 to 18 get one system UI visibility value and 19 onward get another. At
        // level 11 or below no decor flags are set.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(4102);
        }
        // The fullscreen window flag is applied on every API level, after any decor flags.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Cases on left and bottom, with top read only when bottom is -1. If both are -1, the view
     * gets a top margin and is centred horizontally from the top. If only bottom is set, it gets a
     * bottom margin and is centred horizontally from the bottom. If only left is set, it gets left
     * and top margins from the top-left. If both are set, it gets left and bottom margins from the
     * bottom-left.
     */
    public static void setBottomLayout(Context context, View view, int left, int top, int bottom, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int topPx = ToastUtils.dp2px(context, top);
        int leftPx = ToastUtils.dp2px(context, left);
        int bottomPx = ToastUtils.dp2px(context, bottom);
        if (left != -1 || bottom != -1) {
            if (left == -1 && bottom != -1) {
                marginLayoutParams.setMargins(0, 0, 0, bottomPx);
            } else if (left != -1 && bottom == -1) {
                marginLayoutParams.setMargins(leftPx, topPx, 0, 0);
            } else if (left != -1 && bottom != -1) {
                marginLayoutParams.setMargins(leftPx, 0, 0, bottomPx);
            }
        } else {
            marginLayoutParams.setMargins(0, topPx, 0, 0);
        }
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        // Height -1 keeps WRAP_CONTENT. Width -1 keeps MATCH_PARENT with a 47 dp inset on each
        // side, which replaces any left margin chosen above. Example: left -1, bottom 30, width -1
        // gives a 30 dp bottom margin and 47 dp sides, anchored to the bottom and centred.
        if (height != -1) {
            relativeParams.height = ToastUtils.dp2px(context, height);
        }
        if (width != -1) {
            relativeParams.width = ToastUtils.dp2px(context, width);
        } else {
            relativeParams.leftMargin = ToastUtils.dp2px(context, 47.0f);
            relativeParams.rightMargin = ToastUtils.dp2px(context, 47.0f);
        }
        if (left != -1 || bottom != -1) {
            if (left == -1 && bottom != -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (left != -1 && bottom == -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (left != -1 && bottom != -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else {
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        view.setLayoutParams(relativeParams);
    }

    /**
     * Applies the same API-level split and fullscreen window flag as setFullScreen.
     */
    public static void setFullScreenCompat(Activity activity) {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(4102);
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Uses the same left/bottom cases as setBottomLayout, but the view stays WRAP_CONTENT and
     * never gets the 47 dp inset.
     */
    public static void setBottomMargins(Context context, View view, int left, int top, int bottom) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // getLayoutParams() returns the object changed just above, so the WRAP_CONTENT size
        // carries over.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int topPx = ToastUtils.dp2px(context, top);
        int leftPx = ToastUtils.dp2px(context, left);
        int bottomPx = ToastUtils.dp2px(context, bottom);
        if (left != -1 || bottom != -1) {
            if (left == -1 && bottom != -1) {
                marginLayoutParams.setMargins(0, 0, 0, bottomPx);
            } else if (left != -1 && bottom == -1) {
                marginLayoutParams.setMargins(leftPx, topPx, 0, 0);
            } else if (left != -1 && bottom != -1) {
                marginLayoutParams.setMargins(leftPx, 0, 0, bottomPx);
            }
        } else {
            marginLayoutParams.setMargins(0, topPx, 0, 0);
        }
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        if (left != -1 || bottom != -1) {
            if (left == -1 && bottom != -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (left != -1 && bottom == -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (left != -1 && bottom != -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else {
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        view.setLayoutParams(relativeParams);
    }

    /**
     * Width and height are overwritten in place, so the params type and any RelativeLayout rules
     * stay. Both values always pass through dp2px; -1 is not turned into wrap content.
     */
    public static void setViewSize(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int widthPx = ToastUtils.dp2px(context, width);
        int heightPx = ToastUtils.dp2px(context, height);
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same margins and anchor rules as setBottomLayout, but width or height -1 leaves
     * that dimension at WRAP_CONTENT. Example: left 24, top 100, bottom -1, width 200, height -1
     * gives 24 dp left and 100 dp top margins, 200 dp width and a wrapped height, anchored
     * top-left.
     */
    public static void setCenteredLayout(Context context, View view, int left, int top, int bottom, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        int topPx = ToastUtils.dp2px(context, top);
        int leftPx = ToastUtils.dp2px(context, left);
        int bottomPx = ToastUtils.dp2px(context, bottom);
        if (left != -1 || bottom != -1) {
            if (left == -1 && bottom != -1) {
                marginLayoutParams.setMargins(0, 0, 0, bottomPx);
            } else if (left != -1 && bottom == -1) {
                marginLayoutParams.setMargins(leftPx, topPx, 0, 0);
            } else if (left != -1 && bottom != -1) {
                marginLayoutParams.setMargins(leftPx, 0, 0, bottomPx);
            }
        } else {
            marginLayoutParams.setMargins(0, topPx, 0, 0);
        }
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        if (height != -1) {
            relativeParams.height = ToastUtils.dp2px(context, height);
        }
        if (width != -1) {
            relativeParams.width = ToastUtils.dp2px(context, width);
        }
        if (left != -1 || bottom != -1) {
            if (left == -1 && bottom != -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (left != -1 && bottom == -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (left != -1 && bottom != -1) {
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else {
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        view.setLayoutParams(relativeParams);
    }

    /**
     * Sets videoView to path and shows it, then reads a frame from the same source and sets it as
     * the view's background. It then starts playback with completion, prepared and error
     * listeners. If frame extraction fails, bitmap stays null and playback still starts.
     * Exceptions are printed and not rethrown.
     */
    public static void startBgVideo2(BackgroundVideoView videoView, Context context, String path) {
        Bitmap bitmap = null;
        try {
            Uri uri = Uri.parse(path);
            videoView.setVideoURI(uri);
            videoView.setVisibility(View.VISIBLE);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // http and https paths use the String overload with an empty header map; other
                // paths go through the Context overload with the parsed Uri.
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    mediaMetadataRetriever.setDataSource(path, new HashMap());
                } else {
                    mediaMetadataRetriever.setDataSource(context, uri);
                }
                // With no argument, getFrameAtTime returns a frame chosen by the retriever, or
                // null if none can be found.
                bitmap = mediaMetadataRetriever.getFrameAtTime();
                // The retriever is released on the normal path, after an Exception, and after any
                // other Throwable, which is rethrown.
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception releaseError) {
                        releaseError.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception releaseError) {
                        releaseError.printStackTrace();
                    }
                }
                throw th;
            }
            videoView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            videoView.start();
            videoView.setOnCompletionListener(new VideoCompletionListener(videoView));
            videoView.setOnPreparedListener(new VideoPreparedListener(videoView));
            videoView.setOnErrorListener(new MediaErrorListener());
            if (bitmap != null) {
                try {
                    bitmap.isRecycled();
                } catch (Exception e) {
                    Logger.log("TraceLogger", "startBgVideo()22e=" + e.toString());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                if (bitmap != null) {
                    try {
                        bitmap.isRecycled();
                    } catch (Exception recycleError) {
                        Logger.log("TraceLogger", "startBgVideo()22e=" + recycleError.toString());
                        recycleError.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (bitmap != null) {
                    try {
                        bitmap.isRecycled();
                    } catch (Exception recycleError) {
                        Logger.log("TraceLogger", "startBgVideo()22e=" + recycleError.toString());
                        recycleError.printStackTrace();
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Sets the Activity's window width and height in dp, while x and y are used as given in
     * pixels. With alignBottom true, y is ignored and gravity is replaced by BOTTOM. With false, y
     * is applied and the existing gravity is kept. Example: 300, 200, 0, 50, false gives a 300 by
     * 200 dp window shifted 50 pixels in y.
     */
    public static void setWindowSize(Activity activity, int width, int height, int x, int y, boolean alignBottom) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.width = ToastUtils.dp2px(activity.getApplicationContext(), width);
        attributes.height = ToastUtils.dp2px(activity.getApplicationContext(), height);
        attributes.x = x;
        if (!alignBottom) {
            attributes.y = y;
        } else {
            attributes.gravity = Gravity.BOTTOM;
        }
        // The changed attributes take effect only when passed back through setAttributes.
        activity.getWindow().setAttributes(attributes);
    }
}
