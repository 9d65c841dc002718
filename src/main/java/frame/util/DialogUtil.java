package frame.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;

public class DialogUtil {

	/**
	 * A loading dialog with a turning image. Back cancels it, so the caller's cancel listener can
	 * stop the request it waits for.
	 */
	public static Dialog createLoadingDialog(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.frame_dialog_progress, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
		Dialog dialog = new Dialog(context, R.style.myProgressDialog);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		return dialog;
	}
}
