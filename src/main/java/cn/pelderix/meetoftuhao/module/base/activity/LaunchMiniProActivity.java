package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.activity.PlainActivity;
import cn.pelderix.meetoftuhao.bean.User;

import frame.util.PrefsUtils;

/**
 * The WeChat mini-program diversion. The launch itself belongs to the WeChat SDK; this screen
 * counts its launches in pref "launch_wx_miniprogram_num", which the WeChat return reports.
 * Optional extra: "ShowUserInfo".
 */
public class LaunchMiniProActivity extends PlainActivity {
    private User showUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUser = (User) getIntent().getSerializableExtra("ShowUserInfo");
        PrefsUtils.putInt("launch_wx_miniprogram_num", PrefsUtils.getInt("launch_wx_miniprogram_num") + 1);
    }

    @Override
    protected String title() {
        return "小程序";
    }
}
