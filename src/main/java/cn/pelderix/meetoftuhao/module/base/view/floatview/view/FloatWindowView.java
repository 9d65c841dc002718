package cn.pelderix.meetoftuhao.module.base.view.floatview.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;

import frame.analytics.MicrospotEvents;
import frame.util.PrefsUtils;

/**
 * The unread-messages bubble of one screen. A tap opens the messages tab and stops the bubble
 * until the next incoming message.
 */
public class FloatWindowView extends TextView {

    public FloatWindowView(final Activity activity) {
        super(activity);
        setBackgroundResource(R.drawable.ui_float_window_bg);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding * 2, padding, padding * 2, padding);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MicrospotEvents.logFloatWindowClick();
                PrefsUtils.putBoolean("isShowFloatWindow", false);
                setVisibility(View.GONE);
                Intent intent = new Intent(activity, NewsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }
        });
    }
}
