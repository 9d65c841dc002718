package frame.util;

import frame.base.FrameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects on disk under FrameApplication.FILE_CACHE, one file per key, so they
 * outlive the process.
 */
public class ObjectCache<T> {

	private static File file(String key) {
		return new File(FrameApplication.FILE_CACHE, FileNameUtils.fromUrl(key));
	}

	/**
	 * Returns null when nothing is stored under the key (or there is no key) or it cannot be read.
	 */
	@SuppressWarnings("unchecked")
	public T get(String key) {
		if (key == null) {
			return null;
		}
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(f));
			return (T) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(in);
		}
		return null;
	}

	public static synchronized void put(String key, Object value) {
		if (value == null) {
			remove(key);
			return;
		}
		File f = file(key);
		f.getParentFile().mkdirs();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject((Serializable) value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(out);
		}
	}

	public static synchronized void remove(String key) {
		file(key).delete();
	}
}
