package cn.pelderix.meetoftuhao.module.agoracall.dynamickeyutil;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Agora's channel key, version "004" (Agora's published DynamicKey4 algorithm): an HMAC-SHA1,
 * keyed with the app certificate, over service, app id, timestamp, random number, channel, uid
 * and expiry, followed by the app id, timestamp, random number and expiry in clear.
 */
public class DynamicKey4 {
	private static final String VERSION = "004";
	private static final String MEDIA_CHANNEL_SERVICE = "ACS";

	public static String generateMediaChannelKey(String appId, String appCertificate, String channelName,
			int unixTs, int randomInt, long uid, int expiredTs) throws Exception {
		// Fixed widths keep the fields apart: 10 decimal digits, so 42 gives "0000000042". pad
		// never cuts a longer value.
		String unixTsStr = pad(Integer.toString(unixTs), 10);
		// 8 hex characters: 255 gives "000000ff"; a negative int already has 8.
		String randomIntStr = pad(Integer.toHexString(randomInt), 8);
		// Read as unsigned 32-bit, so -1 gives 4294967295.
		String uidStr = pad(Long.toString(uid & 0xFFFFFFFFL), 10);
		String expiredTsStr = pad(Integer.toString(expiredTs), 10);
		String signature = hmacSha1Hex(appCertificate, MEDIA_CHANNEL_SERVICE + appId + unixTsStr + randomIntStr
				+ channelName + uidStr + expiredTsStr);
		// "004", then 40 hex characters of signature, the app id, and 10+8+10 characters. The
		// channel and uid are only signed.
		return VERSION + signature + appId + unixTsStr + randomIntStr + expiredTsStr;
	}

	/** Left-pads with zeros to the width. */
	private static String pad(String value, int width) {
		StringBuilder builder = new StringBuilder();
		for (int i = value.length(); i < width; i++) {
			builder.append('0');
		}
		return builder.append(value).toString();
	}

	private static String hmacSha1Hex(String key, String message) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal(message.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
