/*
 * Downloads an audio file from a URL into the audio cache directory, naming it from the URL, and
 * reuses the cached file when it already exists. downloadImage either reports the cached path at
 * once or starts a worker thread running getVoiceFormUrl. The worker posts its result code to a
 * Handler, which calls the listener with the path on success, or deletes the file and passes an
 * empty string on failure. The shared filepath field is rewritten by every call, so an instance
 * serves one download at a time.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Message;

import frame.util.DebugLog;
import frame.util.FileNameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownLoadAudio {
	public static final String VOICE_PATH = MyApplication.AUDIO_CACHE
			+ "/";
	public String filepath = "";

	static String getFilepath(String url) {
		return VOICE_PATH + FileNameUtils.fromUrl(url);
	}

	public String downloadImage(final String url,onVoiceLoaderListener listener) {

		// 保存图片的文件夹不存在就先创建文件夹
		new File(VOICE_PATH).mkdirs();
		// 获得文件名称
		filepath = VOICE_PATH
				+ FileNameUtils.fromUrl(url);
		// 判断该文件是否存在
		File fileImage = new File(filepath);
		if (fileImage.exists()) {
			DebugLog.log("", "已有");
			listener.onImageLoader(filepath);
			return filepath;
		}
		// Created on the calling thread, so downloadImage must run on a thread with a Looper, and
		// the listener is called back on that same thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == -1) {
					File fileImage = new File(filepath);
					fileImage.delete();
					listener.onImageLoader("");
				}else if(msg.what == 1){
					listener.onImageLoader(filepath);
					}
				};
			};
			// 启动线程加载图片
			new Thread() {
				@Override
				public void run() {
					// An exception escaping getVoiceFormUrl leaves the code at -1, so the listener
					// still hears of the failure.
					int i = -1;
					try {

						i = getVoiceFormUrl(url);
					} catch (Exception e) {
					}
					Message msg = handler.obtainMessage();
					msg.obj = filepath;
					msg.what = i;
					handler.sendMessage(msg);

				}
			}.start();

			return null;

	}

	public Boolean getIsLoad(final String url) {
		// 保存图片的文件夹不存在就先创建文件夹
		new File(VOICE_PATH).mkdirs();
		// 获得文件名称
		filepath = VOICE_PATH + FileNameUtils.fromUrl(url);
		// 判断该文件是否存在
		File fileImage = new File(filepath);
		if (fileImage.exists()) {
			return true;
		}
		return false;
	}

	int getVoiceFormUrl(String url) {

		InputStream is = null;

		try {

			// 保存图片的文件夹不存在就先创建文件夹
			new File(VOICE_PATH).mkdirs();
			// 获得文件名称
			filepath = VOICE_PATH
					+ FileNameUtils.fromUrl(url);
			// 判断该文件是否存在
			File fileImage = new File(filepath);
			if (fileImage.exists()) {
				return 1;
			}
			DebugLog.log("url", url);
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(10000);
			// The file is written at its final path, so a failed download leaves a partial or
			// empty file there; the handler's -1 branch deletes it so the exists check does not
			// later treat it as cached.
			FileOutputStream fos = new FileOutputStream(filepath);
			try {
				int code = conn.getResponseCode();
				if (code == 200) {
					// 成功
					is = conn.getInputStream();
					byte[] buffer = new byte[1024];
					int length = 0;
					while ((length = is.read(buffer)) != -1) {
						fos.write(buffer, 0, length);
					}
					fos.close();
					is.close();
					return 1;
				} else {
					// 失败
					return -1;
				}
			} finally {
				// Closed on every path: a non-200 reply or a failed read as well.
				fos.close();
				if (is != null) {
					is.close();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

	}

	public interface onVoiceLoaderListener {
		public void onImageLoader(String filepath);
	}

}
