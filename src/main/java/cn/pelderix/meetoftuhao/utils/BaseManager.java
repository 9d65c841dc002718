package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.agoracall.replugin.RePluginUtils;

import com.boblive.host.utils.HostCommUtils;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import frame.analytics.MicrospotEvents;
import frame.base.FrameApplication;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * The app's side of the live plugin "com.boblive.plugin", which RePlugin loads. Calls into the
 * plugin go through its entry class, found with the plugin's class loader. The preference file
 * "sp_config" is shared with the live side; the plugin's login leaves there "host_token" (the app
 * token it logged in with). "user_info_json" is the live side's video-dating user, which the login
 * does not write: VideoMainActivity skips its video-dating check for that user.
 */
public class BaseManager {
	private static final String TAG = "BaseManager";
	public static final String PLUGIN_NAME = "com.boblive.plugin";
	private static final String PLUGIN_ENTRY = "com.boblive.plugin.LivePlugin";
	private static final String SP_CONFIG = "sp_config";

	/** The live host is switched to the test or pre-release server. */
	public static boolean IS_SWITCH_HOST = false;

	private static BaseManager sInstance;

	private Context mContext;
	private final SpConfig mSpConfig = new SpConfig();
	private volatile Handler mHandler;
	private WeakReference<Activity> mLastActivity;
	private boolean mReconnectCurrentRong;
	private boolean mCreateVideoChatForRong;
	private boolean mShowGroupCallAty;
	private boolean mGetAnchorList;

	public static synchronized BaseManager getInstance() {
		if (sInstance == null) {
			sInstance = new BaseManager();
		}
		return sInstance;
	}

	public void init(Context app) {
		mContext = app.getApplicationContext();
	}

	public Context getContext() {
		return mContext;
	}

	public SpConfig getSpConfig() {
		return mSpConfig;
	}

	public String getHostVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The installed live plugin's version, -1 when it is not installed. */
	public int getPluginVersion() {
		return RePlugin.getPluginVersion(PLUGIN_NAME);
	}

	public boolean checkPluginInstalled() {
		return RePlugin.isPluginInstalled(PLUGIN_NAME);
	}

	/** Installs the plugin APK at apkPath; the result is null when that failed. */
	public Object reinstallPlugin(Activity activity, String apkPath, String fileName) {
		MicrospotEvents.logVideoPluginInstallBegin();
		PluginInfo info = RePlugin.install(apkPath);
		if (info != null) {
			MicrospotEvents.logVideoPluginInstallSuccess();
		} else {
			MicrospotEvents.logVideoPluginInstallFail();
		}
		return info;
	}

	/**
	 * Downloads and installs the live plugin when it is missing, or always when force is set. Its
	 * APK is served by the live server as "plugin/boblive.apk".
	 */
	public void checkLivePlugin(Activity activity, boolean force) {
		if ((force || !checkPluginInstalled()) && RePluginUtils.getInstance().status == 0) {
			RePluginUtils.getInstance().installPlugin(PLUGIN_NAME,
					HostCommUtils.getInstance().getServerUrl() + "plugin/boblive.apk");
		}
	}

	public void checkPluginNewVersion(Activity activity) {
		checkLivePlugin(activity, true);
	}

	/**
	 * Starts the live plugin. With autoLogin the plugin logs the current user in to the live
	 * server; once it has, the token is kept in "host_token".
	 */
	public void openBobliveWelcome(Activity activity, boolean showWelcome, boolean autoLogin) {
		if (!autoLogin || MyApplication.user == null || !checkPluginInstalled()) {
			return;
		}
		final String userId = String.valueOf(MyApplication.getCurrentUserId());
		final String token = MyApplication.getToken();
		callPlugin("login", activity, userId, token, new Runnable() {
			@Override
			public void run() {
				mSpConfig.put("host_token", token);
			}
		});
	}

	/** Live users' ids carry the prefix "a". */
	public boolean isLiveUser(String userId) {
		return userId != null && userId.startsWith("a");
	}

	/** Bundle: userId (without "a"), type, isFromLive. */
	public void openUserInfoActivityEx(BaseActivity activity, Bundle bundle) {
		callPlugin("openUserInfo", activity, bundle);
	}

	/** Bundle: id (the Rong id), title (the nickname). */
	public void openConversationWindowEx(Context context, Bundle bundle) {
		callPlugin("openConversation", context, bundle);
	}

	/** userInfo: user_id, nickname, rc_id, head_url. */
	public void jump2OneToOneVideoActivity(Activity activity, String targetId, JSONObject userInfo) {
		callPlugin("callOneToOne", activity, targetId, userInfo);
	}

	public void startInviteJoinRoomActivity(Context context, String json) {
		callPlugin("inviteJoinRoom", context, json);
	}

	/** Bundle: roomId, enterId, mCost. */
	public void startVideoDatingActivity(Context context, Bundle bundle) {
		callPlugin("enterVideoDating", context, bundle);
	}

	/**
	 * Loads the plugin off the main thread; the foreground screen then gets
	 * MSG_WHAT_PLUGIN_LOAD_SUCCESS and fetches the group-call anchors.
	 */
	public void startGroupCallDialog(long startTime) {
		new Thread(new GroupCallPluginLoadTask(startTime, this)).start();
	}

	/** The body of startGroupCallDialog; the message carries the load time in ms. */
	void loadPluginForGroupCall(long startTime) {
		MicrospotEvents.logVideoPluginLoadBegin();
		if (RePlugin.fetchClassLoader(PLUGIN_NAME) == null) {
			MicrospotEvents.logVideoPluginLoadFail();
			return;
		}
		MicrospotEvents.logVideoPluginLoadSuccess();
		Handler handler = mHandler;
		if (handler != null) {
			handler.obtainMessage(BaseActivity.MSG_WHAT_PLUGIN_LOAD_SUCCESS, System.currentTimeMillis() - startTime)
					.sendToTarget();
		}
	}

	/** The foreground screen's handler, which the live side posts its events to. */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/** Ends the live login. */
	public void LogOut() {
		HostCommUtils.getInstance().logout();
		mSpConfig.put("host_token", "");
		mSpConfig.put("user_info_json", "");
	}

	public boolean isForeground(Context context, String className) {
		return Tool.getRunningActivityName(context).equals(className);
	}

	public int getStateBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Kept so that the live side can close it. */
	public void setLastActivity(Activity activity) {
		mLastActivity = new WeakReference<Activity>(activity);
	}

	public boolean isReconnectCurrentRong() {
		return mReconnectCurrentRong;
	}

	public void setReconnectCurrentRong(boolean reconnectCurrentRong) {
		mReconnectCurrentRong = reconnectCurrentRong;
	}

	public boolean isCreateVideoChatForRong() {
		return mCreateVideoChatForRong;
	}

	public void setCreateVideoChatForRong(boolean createVideoChatForRong) {
		mCreateVideoChatForRong = createVideoChatForRong;
	}

	public boolean isShowGroupCallAty() {
		return mShowGroupCallAty;
	}

	public void setShowGroupCallAty(boolean showGroupCallAty) {
		mShowGroupCallAty = showGroupCallAty;
	}

	public boolean isGetAnchorList() {
		return mGetAnchorList;
	}

	public void setGetAnchorList(boolean getAnchorList) {
		mGetAnchorList = getAnchorList;
	}

	/** Calls the static method of that name on the plugin's entry class; nothing when it is not installed. */
	private Object callPlugin(String name, Object... args) {
		ClassLoader loader = RePlugin.fetchClassLoader(PLUGIN_NAME);
		if (loader == null) {
			return null;
		}
		try {
			for (Method method : loader.loadClass(PLUGIN_ENTRY).getMethods()) {
				if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
					return method.invoke(null, args);
				}
			}
		} catch (ReflectiveOperationException e) {
			LogUtil.e(TAG, "plugin call " + name + " failed: " + e);
		}
		return null;
	}

	/** The preference file shared with the live side. */
	public static class SpConfig {

		private SharedPreferences prefs() {
			return FrameApplication.getInstance().getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
		}

		public String getString(String key, String def) {
			return prefs().getString(key, def);
		}

		public int getInt(String key, int def) {
			return prefs().getInt(key, def);
		}

		public boolean getBoolean(String key, boolean def) {
			return prefs().getBoolean(key, def);
		}

		/** Stores an Integer, a Boolean or (anything else) its text. */
		public void put(String key, Object value) {
			SharedPreferences.Editor editor = prefs().edit();
			if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else {
				editor.putString(key, value == null ? null : value.toString());
			}
			editor.apply();
		}
	}
}
