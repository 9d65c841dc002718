package cn.pelderix.meetoftuhao.module.base.activity;

import android.net.Uri;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * A single-picture viewer (its job is not in this app's source). Extras: "photoUri",
 * "thumbUri", "textMark".
 */
public class ImageDetailActivity extends PlainActivity {
    private Uri photoUri;
    private Uri thumbUri;
    private String textMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoUri = getIntent().getParcelableExtra("photoUri");
        thumbUri = getIntent().getParcelableExtra("thumbUri");
        textMark = getIntent().getStringExtra("textMark");
    }

    @Override
    protected String title() {
        return "头像";
    }
}
