package cn.pelderix.meetoftuhao.module.setting;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * The hidden app-info screen (its content is not in this app's source).
 */
public class ShowAppInfoActivity extends PlainActivity {

    /**
     * PlainActivity builds the screen; this class supplies only the title.
     */
    @Override
    protected String title() {
        return "应用信息";
    }
}
