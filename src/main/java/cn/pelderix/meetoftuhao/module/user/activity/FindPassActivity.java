package cn.pelderix.meetoftuhao.module.user.activity;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * Password recovery (its job is not in this app's source).
 */
public class FindPassActivity extends PlainActivity {

    /**
     * PlainActivity builds the screen; this class supplies only the title.
     */
    @Override
    protected String title() {
        return "找回密码";
    }
}
