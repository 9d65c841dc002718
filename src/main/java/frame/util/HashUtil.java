package frame.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests and their hex form.
 */
public class HashUtil {

	/**
	 * Lower-case hex MD5 of the text's UTF-8 bytes.
	 */
	public static String hash(String text) {
		return toHexString(digest(text, true));
	}

	/**
	 * MD5 of the text, taken over its UTF-8 bytes, or over the platform charset's bytes when utf8
	 * is false.
	 */
	public static byte[] digest(String text, boolean utf8) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return md.digest(text.getBytes(utf8 ? Charset.forName("UTF-8") : Charset.defaultCharset()));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
