/*
 * Shows one picture from a serialized Pic list passed as listphoto, chosen by extra p, which
 * defaults to 0. layout() and title() override hooks of PlainActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.PlainActivity;
import cn.pelderix.meetoftuhao.bean.Pic;

import java.util.List;

/**
 * A picture viewer: the picture at "p" of the pictures "listphoto". Extra "showBottom" is read.
 */
public class PhotoDetailActivity extends PlainActivity {
    private List<Pic> photos;
    private int index;
    private int showBottom;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = (List<Pic>) getIntent().getSerializableExtra("listphoto");
        // index must lie in 0..size-1 of the list; with no p extra, the first picture is shown.
        index = getIntent().getIntExtra("p", 0);
        showBottom = getIntent().getIntExtra("showBottom", 0);
        ((SimpleDraweeView) findViewById(R.id.ui_picture_screen_iv)).setImageURI(photos.get(index).getImgUrl());
    }

    @Override
    protected int layout() {
        return R.layout.ui_picture_screen;
    }

    @Override
    protected String title() {
        return "照片";
    }
}
