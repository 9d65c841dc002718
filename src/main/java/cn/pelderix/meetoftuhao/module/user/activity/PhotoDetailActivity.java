package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.activity.PlainActivity;
import cn.pelderix.meetoftuhao.bean.Pic;

import java.util.List;

/**
 * A picture viewer (its job is not in this app's source). Extras: "listphoto", "p",
 * "showBottom".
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
        index = getIntent().getIntExtra("p", 0);
        showBottom = getIntent().getIntExtra("showBottom", 0);
    }

    @Override
    protected String title() {
        return "照片";
    }
}
