package cn.pelderix.meetoftuhao.module.mall.activity;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * The mall (its job is not in this app's source).
 */
public class MallActivity extends PlainActivity {

    @Override
    protected String title() {
        // Title of this screen; 商城 means mall.
        return "商城";
    }
}
