package cn.pelderix.meetoftuhao.module.user.activity;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * Phone binding (its job is not in this app's source).
 */
public class PhoneBoundActivity extends PlainActivity {

    /**
     * PlainActivity builds the screen; this class supplies only the title.
     */
    @Override
    protected String title() {
        return "绑定手机号";
    }
}
