package cn.pelderix.meetoftuhao.utils;

/**
 * Robolectric's application in place of MyApplication: it supplies only what this host lacks, a
 * native library folder (Fresco's SoLoader needs one) and the app's own settings that point it at
 * the stand-in servers, then runs the real onCreate.
 */
public class TestMyApplication extends MyApplication {
    /** The stand-in servers' address (http://127.0.0.1:port), given by the host before the start. */
    public static String serverUrl;

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        // With no server address given, nothing is written and the app keeps whatever servers it
        // has saved.
        if (serverUrl != null) {
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
                    .putString(ServersRetrieveUtil.KEY_RESERVE_SERVERS_URL, serverUrl)
                    .putString(ServersRetrieveUtil.KEY_RESERVE_BURIED_POINT_URL, serverUrl)
                    .commit();
            getSharedPreferences("netconfig", MODE_PRIVATE).edit()
                    .putString("srv_ip", serverUrl.substring(serverUrl.indexOf("//") + 2))
                    .putString("srv_file", "live")
                    .commit();
        }
        // As in a new process, no session or call of an earlier test is left in memory; onCreate reads the saved one.
        user = null;
        dataConfig = new cn.pelderix.meetoftuhao.bean.UserDataConfig();
        isReset = true;
        com.boblive.host.utils.HostCommUtils.getInstance().setEnable();
        cn.pelderix.meetoftuhao.module.base.view.PhoneBoundGuidePromptDialog.isShow = false;
        // This runs last, so onCreate sees the reset fields and the server settings above.
        super.onCreate();
    }
}
