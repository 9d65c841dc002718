package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * The new-version prompt: a title, the release notes and two buttons, whose actions the host sets.
 */
public class UpdateAppViewDialog extends Dialog {
    public TextView promptTx;
    public TextView contTx;
    public View leftBtn;
    public View rightBtn;

    public UpdateAppViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.ui_update_app_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promptTx = (TextView) findViewById(R.id.ui_update_app_prompt_tx);
        contTx = (TextView) findViewById(R.id.ui_update_app_content_tx);
        leftBtn = findViewById(R.id.ui_update_app_left_btn);
        rightBtn = findViewById(R.id.ui_update_app_right_btn);
    }
}
