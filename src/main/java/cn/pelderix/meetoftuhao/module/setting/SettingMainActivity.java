/*
 * Wires the settings screen. Taps on the back, password and feedback rows go through onClick,
 * which either finishes this screen or jumps to the matching one. A long press on the version text
 * opens PasswordComparisonDialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * The settings hub: change password, feedback, and the version row, whose long press asks for the
 * passphrase of the hidden app-info screen.
 */
public class SettingMainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_setting_main);
        findViewById(R.id.ui_setting_back_ly).setOnClickListener(this);
        findViewById(R.id.ui_setting_password_rl).setOnClickListener(this);
        findViewById(R.id.ui_setting_feedback_rl).setOnClickListener(this);
        TextView versionTx = (TextView) findViewById(R.id.ui_setting_version_tx);
        // If the package info can't be read, the exception is swallowed and the version text keeps
        // the value set in the layout.
        try {
            versionTx.setText("当前版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
        versionTx.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new PasswordComparisonDialog(SettingMainActivity.this).show();
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_setting_back_ly:
                finish();
                break;
            case R.id.ui_setting_password_rl:
                jump(ChangePasswordActivity.class);
                break;
            case R.id.ui_setting_feedback_rl:
                jump(FeedBackActivity.class);
                break;
        }
    }
}
