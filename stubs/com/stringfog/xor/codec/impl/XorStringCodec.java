// Stand-in for StringFog's XOR codec. It passes strings through unchanged: no decoder is written.
package com.stringfog.xor.codec.impl;

public final class XorStringCodec {
    public static String encrypt(String data, String key) {
        return data;
    }

    public static String decrypt(String data, String key) {
        return data;
    }
}
