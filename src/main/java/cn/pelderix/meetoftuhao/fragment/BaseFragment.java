/*
 * Base fragment that runs HTTP work through HttpThreadManager and receives the results as its
 * HttpCallback. successHC sorts each response on its JSON "code" field, sending zero to
 * successJson and any other value to errorCode. A request may carry a threadSignId; a progress
 * dialog shown with the same id stops that request when the user cancels it, and onDestroy stops
 * all of this fragment's requests. setUserVisibleHint turns visibility changes into lazyLoad and
 * release calls, and the jump helpers start activities with optional extras and flags.
 */
package cn.pelderix.meetoftuhao.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import frame.base.BaseThread;
import frame.http.HttpCallback;
import frame.http.HttpThreadManager;
import frame.http.model.HttpResponse;
import frame.util.DebugLog;
import frame.util.DialogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements
		HttpCallback {
	/**
	 * One progress dialog at a time: each show method dismisses the current one before replacing
	 * this field.
	 */
	public Dialog dialog;
	protected boolean isVisible;

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Default handling shows the response's "message" field as a toast; subclasses can override it
	 * to react to specific codes.
	 */
	public void errorCode(int code, JSONObject json, int reqId) {
		showToast(json.optString("message"));
	}

	/**
	 * Returns the trimmed text of any TextView, EditText included, and null for every other view.
	 */
	public String getText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString().trim();
		}
		return null;
	}

	public BaseFragment getThis() {
		return this;
	}

	public void jump(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		getActivity().startActivity(intent);
	}

	public void jump(Class<?> cls, String key, Serializable obj) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra(key, obj);
		getThis().startActivity(intent);
	}

	public void jump(Class<?> cls, String key, Serializable obj,
					 String key2, Serializable obj2) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra(key, obj);
		intent.putExtra(key2, obj2);
		getThis().startActivity(intent);
	}

	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of cls in the task to the front
	 * instead of creating a second one.
	 */
	public void jumpBefore(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getActivity().startActivity(intent);
	}

	public void jumpBefore(Class<?> cls, String key, Serializable obj) {
		Intent intent = new Intent(getActivity(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, obj);
		getThis().startActivity(intent);
	}

	public void jumpBefore(Class<?> cls, String key, Serializable obj,
						   String key2, Boolean value) {
		Intent intent = new Intent(getActivity(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, obj);
		intent.putExtra(key2, value);
		getThis().startActivity(intent);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance of cls and
	 * returns to it.
	 */
	public void jumpClearTop(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
	}

	/**
	 * Runs each time the fragment becomes visible to the user, so it can run many times over the
	 * fragment's life.
	 */
	protected abstract void lazyLoad();

	/**
	 * A request that produced no result closes the loading dialog and shows a network error toast.
	 */
	@Override
	public void nullResultHC(int reqId) {
		dismissDialog();
		showToast("网络连接出错");
	}

	@Override
	public void nullResultInThreadHC(int reqId) {
	}

	/**
	 * Stops every request this fragment started, so no callback reaches it after it is destroyed,
	 * and closes the progress dialog that no callback will close now.
	 */
	@Override
	public void onDestroy() {
		HttpThreadManager.stopAll(this);
		dismissDialog();
		super.onDestroy();
	}

	protected void onInvisible() {
		release();
	}

	protected void onVisible() {
		lazyLoad();
	}

	public void refresh() {
	}

	protected void release() {
	}

	/**
	 * The thread is started with a null sign id, so stopRunThread cannot single it out.
	 */
	public void runThread(BaseThread runnable) {
		HttpThreadManager.start(this, runnable, null);
	}

	@Override
	public void runThread(BaseThread runnable, String threadSignId) {
		HttpThreadManager.start(this, runnable, threadSignId);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		DebugLog.log("setUserVisibleHint", "setUserVisibleHint") ;
		// Every call, true or false, triggers a hook, so release can run before any lazyLoad when
		// the hint starts out false.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	public void showCenterToast(String text){
		Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show() ;
	}

	public void showDialog(String message) {
		showDialog(null, message, null);
	}

	public void showDialog(String message, String threadSignId) {
		showDialog(null, message, threadSignId);
	}

	/**
	 * The dialog is indeterminate and cancelable, so the back key cancels it; the cancel listener
	 * stops the request only when a sign id is given.
	 */
	public void showDialog(String title, String text, final String threadSignId) {
		dismissDialog();
		dialog = ProgressDialog.show(getActivity(), title, text, true, true);
		if (threadSignId != null) {
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					stopRunThread(threadSignId);
				}
			});
		}
		dialog.show();
	}
	
	/**
	 * Same dismiss and cancel rules as showDialog, but the dialog comes from
	 * DialogUtil.createLoadingDialog.
	 */
	public void showMyProgressDialog(final String threadSignId){
		dismissDialog();
		dialog = DialogUtil.createLoadingDialog(getActivity()) ;
		if (threadSignId != null) {
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					stopRunThread(threadSignId);
				}
			});
		}
		dialog.show();
	}

	public void showToast(final String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void stopRunThread(String threadSignId) {
		HttpThreadManager.stop(this, null, threadSignId);
	}

	@Override
	public void successHC(HttpResponse response, int reqId) {
		JSONObject json = response.toJson();
		// optInt returns 0 when "code" is missing, so a response with no code field goes to
		// successJson as a success.
		int code = json.optInt("code");
		if (code != 0) {
			errorCode(code, json, reqId);
		} else {
			successJson(json, reqId);
		}
	}

	@Override
	public void successInThreadHC(HttpResponse response, int reqId) {
	}

	public void successJson(JSONObject json, int reqId) {
	}

	@Override
	public void testDataHC(int reqId) {
	}
}
