package cn.pelderix.meetoftuhao.module.user.activity;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * Redeeming an exchange code (its job is not in this app's source).
 */
public class ExchangeCodeActivity extends PlainActivity {

    /**
     * PlainActivity builds the screen; this class supplies only the title.
     */
    @Override
    protected String title() {
        return "兑换码";
    }
}
