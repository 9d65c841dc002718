package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import frame.base.FrameApplication;
import frame.util.FileNameUtils;
import frame.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture from a url in an ImageView. The view is tagged first and the default image shown;
 * the picture is fetched (once, then kept under FrameApplication.IMAGE_CACHE) and scaled off the
 * main thread, and set only if the view still carries this loader's tag.
 */
public class ImageLoader {
	private static final ExecutorService pool = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final String url;
	private final Object tag;
	private final int delay;

	public ImageLoader(String url, Object tag) {
		this(url, tag, 0);
	}

	/**
	 * @param delay 延时时间 (ms) before the fetch starts
	 */
	public ImageLoader(String url, Object tag, int delay) {
		this.url = url;
		this.tag = tag;
		this.delay = delay;
	}

	public void display(ImageView view, int size) {
		display(view, -1, size);
	}

	/**
	 * @param defaultResId shown until the picture arrives, and kept if it fails; -1 for none
	 * @param size         width in px the picture is scaled to, keeping its proportions
	 */
	public void display(final ImageView view, final int defaultResId, final int size) {
		if (view == null) {
			return;
		}
		view.setTag(tag);
		if (defaultResId != -1) {
			view.setImageResource(defaultResId);
		} else {
			view.setImageDrawable(null);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (delay > 0) {
						Thread.sleep(delay);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Bitmap bitmap = load(size);
				if (bitmap == null) {
					return;
				}
				final Bitmap shown = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Object current = view.getTag();
						if (tag == null ? current == null : tag.equals(current)) {
							view.setImageBitmap(shown);
						}
					}
				});
			}
		});
	}

	private Bitmap load(int size) {
		File file = new File(FrameApplication.IMAGE_CACHE, FileNameUtils.fromUrl(url));
		if (!file.exists() && !download(file)) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null || size <= 0) {
			return bitmap;
		}
		return compress(bitmap, size, Math.max(1, size * bitmap.getHeight() / bitmap.getWidth()));
	}

	private boolean download(File file) {
		File part = new File(file.getPath() + ".part");
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != 200) {
				return false;
			}
			file.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			out = null;
			// Only a complete download is kept under the cache name.
			return part.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			StreamUtil.close(in);
			StreamUtil.close(out);
			part.delete();
		}
	}

	/**
	 * The bitmap scaled to w x h; null for a null bitmap.
	 */
	public static Bitmap compress(Bitmap src, int w, int h) {
		if (src == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(src, w, h, true);
	}
}
