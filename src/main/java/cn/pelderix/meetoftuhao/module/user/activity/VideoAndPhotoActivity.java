package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

import frame.util.PrefsUtils;

/**
 * A user's album (its job is not in this app's source). Pref "videoAndPhoto_userId".
 */
public class VideoAndPhotoActivity extends PlainActivity {
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id comes from prefs, not the intent, so "videoAndPhoto_userId" must be stored
        // before this screen is launched.
        userId = PrefsUtils.getLong("videoAndPhoto_userId");
    }

    @Override
    protected String title() {
        return "相册";
    }
}
