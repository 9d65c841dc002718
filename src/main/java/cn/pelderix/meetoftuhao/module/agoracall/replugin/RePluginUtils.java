/*
 * Fetches a plugin APK over HTTP into app storage on a background thread, then hands the file to
 * RePlugin.install. installPlugin sets status and starts the thread. The thread clears status in a
 * finally block, so status returns to 0 after a success, a failed download or a failed install.
 * status is public so callers can read whether a download is running.
 */
package cn.pelderix.meetoftuhao.module.agoracall.replugin;

import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.base.FrameApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a plugin APK and installs it with RePlugin, one at a time: status is 1 while a
 * download runs and 0 when idle. The APK is saved as files/plugins/<pluginName>.apk.
 */
public class RePluginUtils {
	private static final String TAG = "RePluginUtils";

	/** The server's download address of the Agora plugin (UserDataConfig.audio_talk_plugin_url). */
	public static String AGORA_PLUGIN_URL = MyApplication.dataConfig.getAudio_talk_plugin_url();

	private static RePluginUtils sInstance;

	/**
	 * volatile so that the worker thread's reset to 0 is seen by other threads.
	 */
	public volatile int status = 0;

	public static synchronized RePluginUtils getInstance() {
		if (sInstance == null) {
			sInstance = new RePluginUtils();
		}
		return sInstance;
	}

	public void installPlugin(final String pluginName, final String url) {
		// Set before the thread starts, so a caller reading status right after this call already
		// sees 1.
		status = 1;
		new Thread() {
			@Override
			public void run() {
				try {
					// The path depends only on the plugin name, so a later install of the same
					// name overwrites the same file.
					File apk = new File(new File(FrameApplication.getInstance().getFilesDir(), "plugins"), pluginName + ".apk");
					download(url, apk);
					// A null result from RePlugin.install counts as a failed install; it is logged
					// and not retried.
					if (RePlugin.install(apk.getPath()) == null) {
						LogUtil.e(TAG, "install failed: " + pluginName);
					}
				} catch (IOException e) {
					LogUtil.e(TAG, "download failed: " + url + " " + e);
				} finally {
					// Runs after success, after an IOException and after any other exception in
					// the try, so status does not stay at 1 once the thread ends.
					status = 0;
				}
			}
		}.start();
	}

	private static void download(String url, File file) throws IOException {
		// Creates files/plugins when it is absent, since FileOutputStream cannot create a file in
		// a missing folder.
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Integer division keeps the hundreds digit: 200 and 204 give 2 and pass, while 404
			// gives 4 and throws. An error reply is therefore never written out as the APK.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			// Releases the connection even when the status check throws.
			conn.disconnect();
		}
	}
}
