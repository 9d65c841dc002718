package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * Earning silver coins (its job is not in this app's source). Extra: "page_tag".
 */
public class GainFcionActivity extends PlainActivity {
    private String pageTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no "page_tag" extra is passed; the value is only stored.
        pageTag = getIntent().getStringExtra("page_tag");
    }

    @Override
    protected String title() {
        return "领银币";
    }
}
