package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;

/**
 * The dates tab. The date list (its data and requests) is not in this app's source, so the tab
 * shows its title and the bottom bar.
 */
public class DateListActivity extends BaseWithRedActivity {
    private boolean isLocationSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_date_list);
        isLocationSuccess = getIntent().getBooleanExtra("isLocationSuccess", false);
        // bottomMainView must be set here, because onResume reads it right after creation.
        bottomMainView = new BottomMainView(getThis(), findViewById(R.id.yh_bottom));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-marks the dates tab each time this screen comes back to the front.
        bottomMainView.checkBtn(bottomMainView.dateBtn);
    }

    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        // Back on this tab closes the app; returning true marks the key as handled.
        closeApp();
        return true;
    }

    @Override
    protected void refreshDataConfig() {
    }

    @Override
    public void reNews() {
    }
}
