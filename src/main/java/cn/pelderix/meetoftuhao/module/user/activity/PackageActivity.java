package cn.pelderix.meetoftuhao.module.user.activity;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * The items package (its job is not in this app's source).
 */
public class PackageActivity extends PlainActivity {

    /**
     * PlainActivity builds the screen; this class supplies only the title.
     */
    @Override
    protected String title() {
        return "我的道具";
    }
}
