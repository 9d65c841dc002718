/*
 * Passes strings through XorStringCodec, giving encrypt and decrypt the same fixed key so the two
 * static methods work as a matched pair.
 */
package cn.pelderix.meetoftuhao;

import com.stringfog.xor.codec.impl.XorStringCodec;

/**
 * Encodes and decodes obfuscated strings.
 */
public final class StringFog {
    public static String decode(String data) {
        return XorStringCodec.decrypt(data, "");
    }

    public static String encode(String data) {
        return XorStringCodec.encrypt(data, "");
    }
}
