/*
 * Holds the sign-in reward dialog. Its views are public for the host to fill: the coin image and
 * added text, or the goods image and name. The confirm button only closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.find.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * Shows the sign-in reward that the host fills in: silver coins (cionImg, addedTx) or a gift
 * (goodsImg, nameTx).
 */
public class SignDialog extends Dialog {
    public TextView addedTx;
    public TextView nameTx;
    public ImageView cionImg;
    public ImageView goodsImg;
    public LinearLayout added_ll;

    public SignDialog(int theme, Context context) {
        super(context, theme);
        setContentView(R.layout.ui_sign_dialog);
        // Width fills the screen and height wraps the content; this is set after setContentView so
        // the window takes the layout's views.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addedTx = (TextView) findViewById(R.id.ui_sign_dialog_added_tx);
        nameTx = (TextView) findViewById(R.id.ui_sign_dialog_name_tx);
        cionImg = (ImageView) findViewById(R.id.ui_sign_dialog_coin_img);
        goodsImg = (ImageView) findViewById(R.id.ui_sign_dialog_goods_img);
        added_ll = (LinearLayout) findViewById(R.id.ui_sign_dialog_added_ll);
        // Confirm only dismisses; any reward bookkeeping must be done by the host before show().
        findViewById(R.id.ui_sign_dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
