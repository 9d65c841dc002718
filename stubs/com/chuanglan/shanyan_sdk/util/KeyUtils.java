// Stand-in for the ShanYan one-key-login SDK's key wrapping, which can't be reached here.
package com.chuanglan.shanyan_sdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public-key wrapping of the per-request key. Failures give null and "", which HttpClient2
 * treats as "no key": it then sends nothing.
 */
public class KeyUtils {

    /**
     * An RSA public key from its Base64 X.509 form, or null.
     */
    public static PublicKey parseKey(String base64Key) {
        try {
            byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The data encrypted with RSA/ECB/PKCS1Padding, in Base64; "" on failure.
     */
    public static String encrypt(byte[] data, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
