package frame.util;

public class FileNameUtils {

	/**
	 * A file name safe for any file system that is the same each time for the same url: its MD5,
	 * plus the url's extension when it has a short one.
	 */
	public static String fromUrl(String url) {
		String path = url;
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		String ext = "";
		int dot = path.lastIndexOf('.');
		if (dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
			ext = path.substring(dot);
			if (!ext.matches("\\.[A-Za-z0-9]+")) {
				ext = "";
			}
		}
		return HashUtil.hash(url) + ext;
	}
}
