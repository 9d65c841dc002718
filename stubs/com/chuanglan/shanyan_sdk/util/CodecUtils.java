// Stand-in for the ShanYan one-key-login SDK's body codec, which can't be reached here.
package com.chuanglan.shanyan_sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypted request body: gzip (HttpClient2 sends "Content-Encoding: gzip"), then AES.
 */
public class CodecUtils {

    /**
     * The UTF-8 text, gzipped.
     */
    public static byte[] encode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes(Charset.forName("UTF-8")));
            gzip.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * AES/CBC/PKCS5Padding with the key and IV taken as UTF-8 text (16 characters each in
     * HttpClient2).
     */
    public static byte[] encrypt(byte[] data, String iv, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"),
                    new IvParameterSpec(iv.getBytes(Charset.forName("UTF-8"))));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
