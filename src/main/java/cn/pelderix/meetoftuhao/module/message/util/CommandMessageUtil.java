package cn.pelderix.meetoftuhao.module.message.util;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

/**
 * Commands the server sends as invisible messages (RC:CmdMsg). A command is named after the
 * Receiver action it triggers: "startDataConfigService" reloads the user's data config,
 * "showOrderException" shows the unfinished-order screen. Others are ignored.
 */
public class CommandMessageUtil {

	public static void handleCommandMessage(Message message, CommandMessage commandMessage) {
		String name = commandMessage.getName();
		// Only these two names are passed on, and the name becomes the broadcast action.
		if (TextUtils.equals(name, "startDataConfigService") || TextUtils.equals(name, "showOrderException")) {
			// An explicit intent, so only the app's Receiver gets it.
			Intent intent = new Intent(MyApplication.getInstance(), Receiver.class);
			intent.setAction(name);
			MyApplication.getInstance().sendBroadcast(intent);
		}
	}
}
