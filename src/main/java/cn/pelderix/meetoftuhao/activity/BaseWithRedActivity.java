package cn.pelderix.meetoftuhao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundGuidePromptDialog;

/**
 * Base of the tab screens that carry the bottom bar. While the screen lives it refreshes its red
 * points on "redPointNews", re-reads the operation config on "refreshDataConfigSuccess" and, when
 * it is the current screen, shows the phone-binding guide on "showPhoneBoundGuideDialog".
 */
public abstract class BaseWithRedActivity extends BaseActivity {
    /**
     * Left for subclasses to set up and use.
     */
    protected BottomMainView bottomMainView;
    protected long startPluginAutoLoginTime;
    /**
     * One receiver object for the screen's whole life, so the object unregistered in onDestroy is
     * the same one registered in onCreate.
     */
    private BroadcastReceiver redReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("redPointNews".equals(action)) {
                reNews();
            } else if ("refreshDataConfigSuccess".equals(action)) {
                refreshDataConfig();
            } else if (curContext == BaseWithRedActivity.this && !PhoneBoundGuidePromptDialog.isShow) {
                new PhoneBoundGuidePromptDialog(BaseWithRedActivity.this,
                        intent.getStringExtra("bind_phone_content")).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("redPointNews");
        filter.addAction("refreshDataConfigSuccess");
        filter.addAction("showPhoneBoundGuideDialog");
        // Registered from onCreate to onDestroy, so a screen in the background still refreshes its
        // red points and config.
        registerReceiver(redReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate. Removing either line leaves the other unmatched.
        unregisterReceiver(redReceiver);
        super.onDestroy();
    }

    protected abstract void refreshDataConfig();

    /**
     * Refreshes the red points and counts of the screen's entries.
     */
    public abstract void reNews();

    /**
     * Empty by default; subclasses override it.
     */
    protected void jumpToCallingMain() {
    }
}
