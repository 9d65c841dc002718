/*
 * A base activity that the app's screens extend. It keeps a single dialog in the dialog field, and
 * each show call dismisses the previous dialog before it replaces it. A loading dialog can be tied
 * to a request key, so that cancelling it stops that request through HttpThreadManager. Jumps
 * build their Intent in intent(), which turns key/value varargs into extras. Requests started with
 * runThread are registered under this activity, and onDestroy stops all of them.
 */
package frame.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import frame.http.HttpCallback;
import frame.http.HttpThreadManager;
import frame.http.model.HttpResponse;
import frame.util.DialogUtil;

import java.io.Serializable;

/**
 * Base activity: toasts, one tracked dialog, jumps with extras, and the request host whose tasks
 * are stopped when it is destroyed.
 */
public class FrameActivity extends FragmentActivity implements HttpCallback {
	/**
	 * Only one dialog is tracked; a dialog shown without these methods is not dismissed by
	 * dismissDialog.
	 */
	public Dialog dialog;

	public FrameActivity getThis() {
		return this;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showCenterToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Shows the loading dialog; when a thread id is given, cancelling it stops that request.
	 */
	public void showMyProgressDialog(final String threadSignId) {
		// Dismissing first keeps an earlier dialog from staying on screen once its reference is
		// overwritten.
		dismissDialog();
		dialog = DialogUtil.createLoadingDialog(this);
		setStopOnCancel(threadSignId);
		dialog.show();
	}

	public void showDialog(String message) {
		showDialog(message, null);
	}

	public void showDialog(String message, String threadSignId) {
		dismissDialog();
		// The dialog is indeterminate and can be cancelled, so Back cancels it and fires the stop
		// listener.
		dialog = ProgressDialog.show(this, null, message, true, true);
		setStopOnCancel(threadSignId);
	}

	private void setStopOnCancel(final String threadSignId) {
		// With a null key, cancelling only closes the dialog and the request keeps running.
		if (threadSignId != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					stopRunThread(threadSignId);
				}
			});
		}
	}

	public String getText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString().trim();
		}
		// For views that are not TextViews the result is null, not "".
		return null;
	}

	/**
	 * Opens cls with the given key/value pairs as extras.
	 */
	public void jump(Class<?> cls, Object... keyValues) {
		startActivity(intent(cls, 0, keyValues));
	}

	public void jumpClearTop(Class<?> cls, Object... keyValues) {
		startActivity(intent(cls, Intent.FLAG_ACTIVITY_CLEAR_TOP, keyValues));
	}

	public void jumpBefore(Class<?> cls) {
		startActivity(intent(cls, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	private Intent intent(Class<?> cls, int flags, Object... keyValues) {
		Intent intent = new Intent(this, cls);
		if (flags != 0) {
			intent.setFlags(flags);
		}
		// Reads the arguments in pairs. A trailing unpaired key is skipped: with three arguments,
		// i=0 uses 0 and 1, then i=2 stops because 3 < 3 is false.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			// A key that is not a String throws ClassCastException.
			String key = (String) keyValues[i];
			Object value = keyValues[i + 1];
			if (value instanceof String) {
				intent.putExtra(key, (String) value);
			} else if (value instanceof Integer) {
				intent.putExtra(key, (Integer) value);
			} else if (value instanceof Boolean) {
				intent.putExtra(key, (Boolean) value);
			} else if (value instanceof Long) {
				intent.putExtra(key, (Long) value);
			} else {
				// Every other value must be Serializable or a ClassCastException is thrown; a null
				// value also ends up here and is stored as a null extra.
				intent.putExtra(key, (Serializable) value);
			}
		}
		return intent;
	}

	@Override
	public void successHC(HttpResponse res, int type) {
	}

	@Override
	public void successInThreadHC(HttpResponse res, int type) {
	}

	@Override
	public void nullResultHC(int type) {
		dismissDialog();
		// This is the default handling when a request returns no result: the dialog closes and a
		// network error toast appears.
		showToast("网络连接出错");
	}

	@Override
	public void nullResultInThreadHC(int type) {
	}

	@Override
	public void testDataHC(int type) {
	}

	@Override
	public void runThread(BaseThread task, String key) {
		// The task is registered under this activity and the key, so stopRunThread(key) and
		// onDestroy can find it.
		HttpThreadManager.start(this, task, key);
	}

	public void stopRunThread(String key) {
		HttpThreadManager.stop(this, null, key);
	}

	@Override
	protected void onDestroy() {
		// Stops this activity's tasks before it is torn down.
		HttpThreadManager.stopAll(this);
		super.onDestroy();
	}
}
