package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

/**
 * Asks an account without a bound phone to bind one. isShow is true while it is on screen, so
 * other pop-ups hold back meanwhile.
 */
public class PhoneBoundGuidePromptDialog extends Dialog {
    public static boolean isShow;

    public PhoneBoundGuidePromptDialog(final Context context, String content) {
        super(context, R.style.Dialog);
        setContentView(R.layout.ui_phone_bound_guide_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.ui_phone_bound_guide_content_tx)).setText(content);
        findViewById(R.id.ui_phone_bound_guide_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ui_phone_bound_guide_bind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, PhoneBoundActivity.class));
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isShow = true;
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShow = false;
            }
        });
    }
}
