package cn.pelderix.meetoftuhao.module.base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * A single-picture viewer: the photo ("photoUri"), its thumbnail ("thumbUri") standing in while it
 * loads, and its text mark ("textMark", e.g. 审核中) when one is given.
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
        ((SimpleDraweeView) findViewById(R.id.ui_picture_screen_iv)).setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(thumbUri))
                .setImageRequest(ImageRequest.fromUri(photoUri))
                .build());
        TextView mark = (TextView) findViewById(R.id.ui_picture_screen_mark_tx);
        mark.setText(textMark);
        mark.setVisibility(textMark == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int layout() {
        return R.layout.ui_picture_screen;
    }

    @Override
    protected String title() {
        return "头像";
    }
}
