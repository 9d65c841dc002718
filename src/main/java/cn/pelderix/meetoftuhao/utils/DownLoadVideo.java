/*
 * Downloads a video into the video cache under a name derived from the URL, reporting progress to
 * the Handler given at construction and the outcome to a listener. The bytes go first to a
 * timestamped temporary file under sp/video on external storage. They are copied into the cache
 * only after the whole stream is read, so a cache file appears only for a finished download. A
 * caller can set isStop to abort, and the worker then returns -2 without any listener call.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import frame.util.DebugLog;
import frame.util.FileNameUtils;
import frame.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class DownLoadVideo {
	public static final String VOICE_PATH = MyApplication.VIDEO_CACHE
			+ "/";
	public static final String path = Environment
			.getExternalStorageDirectory() + "/sp/video/";
	/**
	 * The constructor replaces this Handler, but the initializer still runs first, so construction
	 * needs a thread with a Looper.
	 */
	private Handler mHandler = new Handler();
	 public String filepath = "";
	 /**
	  * Nothing resets this flag, so once it is true every later download by this instance stops
	  * after its first chunk.
	  */
	 public Boolean isStop = false;
	 

	public DownLoadVideo(Handler mHandler) {
		super();
		this.mHandler = mHandler;
	}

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
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == -1) {
					File fileImage = new File(filepath);
					fileImage.delete();
					listener.onImageLoader("");
				}else 
					if(msg.what == -2){
						File fileImage = new File(filepath);
						fileImage.delete();
					}
				else if(msg.what == 1){
					listener.onImageLoader(filepath);
					}
				
			};
			};
			// 启动线程加载图片
			new Thread() {
				@Override
				public void run() {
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
			filepath = VOICE_PATH + FileNameUtils.fromUrl(url);
			// 判断该文件是否存在
			File fileImage = new File(filepath);
			if (fileImage.exists()) {
				return 1;
			}
			DebugLog.log("url", url);
			File filedownload = new File(path);
			if (!filedownload.exists()) {
				filedownload.mkdirs();
			}
			// The timestamp suffix gives each attempt its own temporary file.
			String filedownloadpath = path + FileNameUtils.fromUrl(url)+System.currentTimeMillis();
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			int code = conn.getResponseCode();
			if (code == 200) {
				is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(filedownloadpath);
				try {
					byte[] b = new byte[1024];
					long count = 0;
					int hasRead = 0;
					long length = conn.getContentLength();

					while ((hasRead = is.read(b)) != -1) {
						fos.write(b, 0, hasRead);

						count += hasRead;
						Message msg = new Message();
						// Progress goes out with what 124 as a whole-percent string: 512000 of
						// 1024000 bytes gives 51200000 / 1024000 = "50".
						msg.obj = count * 100 / length + "";
						msg.what = 124;
						mHandler.sendMessage(msg);
						// The flag is checked after each chunk of up to 1024 bytes.
						if (isStop) {
							DebugLog.log("", "停止下载");
							fos.close();
							is.close();
							return -2;
						}
					}
					fos.close();
					is.close();
					FileUtils.copyFile(new File(filedownloadpath), new File(filepath));
					return 1;
				} finally {
					// Closed and the temporary file deleted whether the download finished, stopped or failed.
					fos.close();
					is.close();
					new File(filedownloadpath).delete();
				}
				}else{
				// 失败
				return -1;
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
