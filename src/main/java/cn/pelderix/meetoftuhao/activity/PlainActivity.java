package cn.pelderix.meetoftuhao.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * A screen whose own job is not in this app's source: it shows its title.
 */
public abstract class PlainActivity extends BaseActivity {

    /**
     * Read once in onCreate, after super.onCreate.
     */
    protected abstract String title();

    /** The screen's layout, which holds the title view. */
    protected int layout() {
        return R.layout.ui_titled_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById. A layout() override must still hold
        // ui_titled_screen_title_tx, or the next line throws NullPointerException.
        setContentView(layout());
        ((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText(title());
    }
}
