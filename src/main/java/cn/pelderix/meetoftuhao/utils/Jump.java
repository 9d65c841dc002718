package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

/**
 * Opens the login entry. LoginEnterActivity returns to "jumpClass" after logging in, and "back"
 * makes its Back key close the app.
 */
public class Jump {

	public static void jumpForLogin(Context context, Class<?> returnTo) {
		context.startActivity(loginIntent(context, returnTo));
	}

	/** Used after a forced logout: Back on the login entry closes the app. */
	public static void jumpForLoginBack(Activity activity, Class<?> returnTo) {
		activity.startActivity(loginIntent(activity, returnTo).putExtra("back", true));
	}

	public static void jumpForLoginClear(Activity activity, Class<?> returnTo) {
		activity.startActivity(loginIntent(activity, returnTo).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	private static Intent loginIntent(Context context, Class<?> returnTo) {
		Intent intent = new Intent(context, LoginEnterActivity.class);
		intent.putExtra("jumpClass", returnTo);
		// An adapter passes its plain context, which needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}
