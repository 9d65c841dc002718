/*
 * Builds a full-width dialog from ui_nearby_dialog, exposes its views as public fields for the
 * host to fill, and turns each of its two taps into an empty message on the Handler passed to the
 * constructor. Each click path dismisses the dialog first and then posts, so the host's handler
 * runs after the dialog has closed.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A user's date, filled in by the host once the detail arrives. The detail link posts 456 and the
 * reply button (while clickable) posts 789 to the handler.
 */
public class NearbyDialog extends Dialog {
    /**
     * Public so that the host can fill them directly. Each is looked up once in the constructor,
     * so a field is null if the layout lacks its id.
     */
    public TextView appointment_btn;
    public SimpleDraweeView head_img;
    public TextView name_tx;
    public ImageView vip_img;
    public LinearLayout sex_ll;
    public ImageView sex_img;
    public TextView age_tx;
    public TextView distance_tx;
    public TextView theme_tx;
    public TextView content_tx;
    public TextView time_tx;
    public TextView adress_tx;

    public NearbyDialog(Context context, int theme, final Handler handler) {
        super(context, theme);
        setContentView(R.layout.ui_nearby_dialog);
        // MATCH_PARENT width lets the dialog span the screen whatever the theme's default width;
        // the height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        appointment_btn = (TextView) findViewById(R.id.ui_nearby_dialog_appointment_btn);
        head_img = (SimpleDraweeView) findViewById(R.id.ui_nearby_dialog_head_img);
        name_tx = (TextView) findViewById(R.id.ui_nearby_dialog_name_tx);
        vip_img = (ImageView) findViewById(R.id.ui_nearby_dialog_vip_img);
        sex_ll = (LinearLayout) findViewById(R.id.ui_nearby_dialog_sex_ll);
        sex_img = (ImageView) findViewById(R.id.ui_nearby_dialog_sex_img);
        age_tx = (TextView) findViewById(R.id.ui_nearby_dialog_age_tx);
        distance_tx = (TextView) findViewById(R.id.ui_nearby_dialog_distance_tx);
        theme_tx = (TextView) findViewById(R.id.ui_nearby_dialog_theme_tx);
        content_tx = (TextView) findViewById(R.id.ui_nearby_dialog_content_tx);
        time_tx = (TextView) findViewById(R.id.ui_nearby_dialog_time_tx);
        adress_tx = (TextView) findViewById(R.id.ui_nearby_dialog_adress_tx);
        // The detail view gets no field; only its click is wired.
        findViewById(R.id.ui_nearby_dialog_detail_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before posting closes the dialog whatever the handler then does, such
                // as opening another screen.
                dismiss();
                handler.sendEmptyMessage(456);
            }
        });
        appointment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same order as the detail link: close first, then notify the host.
                dismiss();
                handler.sendEmptyMessage(789);
            }
        });
    }
}
