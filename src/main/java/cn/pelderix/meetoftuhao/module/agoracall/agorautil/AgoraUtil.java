/*
 * Static checks and commands for the Agora signaling client held in SignalingService.m_agoraAPI.
 * The feature flags come from MyApplication.dataConfig and need Jelly Bean or later. isOpenAgora
 * also needs the Agora RePlugin plugin and starts downloading it when it is missing. Creating the
 * client and logging in go to SignalingService as startService commands that carry the account
 * extra.
 */
package cn.pelderix.meetoftuhao.module.agoracall.agorautil;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.module.agoracall.replugin.RePluginUtils;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.util.DebugLog;

public class AgoraUtil {
	/**
	 * True only when Agora is enabled, a client exists and its status is 0, the state
	 * loginAgoraSign requires before sending a login.
	 */
	public static boolean AgoraNotOnline() {
		return isOpenAgora() && SignalingService.m_agoraAPI != null
				&& SignalingService.m_agoraAPI.getStatus() == 0;
	}

	public static boolean AgoraOnline() {
		return isOpenAgora() && SignalingService.m_agoraAPI != null
				&& SignalingService.m_agoraAPI.getStatus() == 2;
	}

	/**
	 * Acts only when the status is 2; clearing the static afterwards lets initSignalEngine start
	 * the service again.
	 */
	public static void colseSignalEngine() {
		if (AgoraOnline()) {
			DebugLog.log("add", "会员退出信令");
			SignalingService.m_agoraAPI.logout();
			SignalingService.m_agoraAPI = null;
		}
	}

	public static void initSignalEngine(Context context, String account) {
		if (SignalingService.m_agoraAPI == null) {
			DebugLog.log("add", "会员初始化信令");
			Intent intent = new Intent(context, SignalingService.class);
			intent.putExtra("key_command", SignalingService.COMMAND_CREATE);
			intent.putExtra("account", account);
			context.startService(intent);
		}
	}

	public static boolean isAgoraBuild() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Has a side effect: while the talk switch is on and the plugin is absent, a call can start
	 * the plugin install. AgoraOnline and AgoraNotOnline call it too, so they can start the
	 * install as well.
	 */
	public static boolean isOpenAgora() {
		if (isAgoraBuild() && MyApplication.dataConfig != null
				&& MyApplication.dataConfig.getTalk_config() != null
				&& MyApplication.dataConfig.getTalk_config()) {
			if (RePlugin.isPluginInstalled("AgoraCoreResVideo_2_4_0")) {
				return true;
			}
			// plugin missing: start the download unless one is already in progress
			if (RePluginUtils.getInstance().status == 0) {
				RePluginUtils.getInstance().installPlugin("AgoraCoreResVideo_2_4_0",
						RePluginUtils.AGORA_PLUGIN_URL);
			}
		}
		return false;
	}

	/**
	 * Needs both the talk switch and the live switch to be on.
	 */
	public static boolean isOpenBobLiveConfig() {
		return isOpenTalkConfig() && MyApplication.dataConfig != null
				&& MyApplication.dataConfig.isBob_live_switch();
	}

	public static boolean isOpenCopper_coin_sw() {
		return MyApplication.dataConfig != null
				&& MyApplication.dataConfig.getCopper_coin_sw() == 1;
	}

	public static boolean isOpenTalkConfig() {
		return isAgoraBuild() && MyApplication.dataConfig != null
				&& MyApplication.dataConfig.getTalk_config() != null
				&& MyApplication.dataConfig.getTalk_config();
	}

	public static void loginAgoraSign(Context context, String account) {
		if (AgoraNotOnline()) {
			Intent intent = new Intent(context, SignalingService.class);
			intent.putExtra("key_command", SignalingService.COMMAND_LOGIN);
			intent.putExtra("account", account);
			context.startService(intent);
		}
	}
}
