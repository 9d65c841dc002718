/*
 * Converts bytes to Base64 text and back using the ALPHABET table. encode works three bytes at a
 * time and adds a space after every fifteenth four-character group. decodeTo skips any character
 * at or below a space before each group, so encode's output decodes back to the same bytes. decode
 * runs decodeTo into an in-memory stream and returns its contents.
 */
package com.chuanglan.shanyan_sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 编码结果每15组插入一个空格，慎用
 */
public class Base64Utils {

    /**
     * 编码
     */
    public static String encode(byte[] b) {
        int aLen = b.length;
        // The starting capacity is 1.5 times the input length; the output is about 4/3 of it, so
        // the buffer rarely has to grow.
        StringBuffer sb = new StringBuffer(aLen * 3 / 2);
        int inCursor = 0;
        int lineCount = 0;
        while (inCursor <= aLen - 3) {
            int byte0 = b[(inCursor++)] & 0xFF;
            int byte1 = b[(inCursor++)] & 0xFF;
            int byte2 = b[(inCursor++)] & 0xFF;
            // Packs three bytes into 24 bits, then splits them into four 6-bit indexes; for
            // example "Man" (0x4D, 0x61, 0x6E) gives indexes 19, 22, 5 and 46, which is "TWFu".
            int j = byte0 << 16 | byte1 << 8 | byte2;

            int c1 = j >> 18 & 0x3F;
            int c2 = j >> 12 & 0x3F;
            int c3 = j >> 6 & 0x3F;
            int c4 = j & 0x3F;

            sb.append(ALPHABET[c1]);
            sb.append(ALPHABET[c2]);
            sb.append(ALPHABET[c3]);
            sb.append(ALPHABET[c4]);

            // lineCount reaches 14 on the fifteenth group, so a space follows every 60 output
            // characters; a 45-byte input therefore ends with a space.
            if (lineCount++ >= 14) {
                sb.append(" ");
                lineCount = 0;
            }
        }

        if (inCursor == aLen - 2) {
            int byte0 = b[(inCursor++)] & 0xFF;
            int byte1 = b[(inCursor++)] & 0xFF;
            int j = byte0 << 16 | byte1 << 8;

            int c1 = j >> 18 & 0x3F;
            int c2 = j >> 12 & 0x3F;
            int c3 = j >> 6 & 0x3F;

            sb.append(ALPHABET[c1]);
            sb.append(ALPHABET[c2]);
            sb.append(ALPHABET[c3]);
            sb.append("=");
        } else if (inCursor == aLen - 1) {
            int byte0 = b[(inCursor++)] & 0xFF;
            int j = byte0 << 16;

            int c1 = j >> 18 & 0x3F;
            int c2 = j >> 12 & 0x3F;

            sb.append(ALPHABET[c1]);
            sb.append(ALPHABET[c2]);
            sb.append("==");
        }

        return sb.toString();
    }

    /**
     * 解码
     */
    public static byte[] decode(String str) {
        byte[] bout = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            decodeTo(str, out);
            bout = out.toByteArray();
        } catch (IOException e) {
            // Any IOException from the stream becomes an unchecked exception with no message.
            throw new RuntimeException();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bout;
    }

    /**
     * Maps one Base64 character to its 6-bit value: A-Z to 0-25, a-z to 26-51, digits to 52-61,
     * '+' to 62 and '/' to 63. '=' maps to 0 so a padded group still sums correctly, and any other
     * character throws.
     */
    private static int decodeChar(char c) {
        int decode;
        if ((c >= 'A') && (c <= 'Z')) {
            decode = c - 'A';
        } else if ((c < 'a') || (c > 'z')) {
            if ((c >= '0') && (c <= '9')) {
                decode = 26 + 26 + (c - '0');
            } else {
                switch (c) {
                    case '+':
                        decode = 62;
                        break;
                    case '/':
                        decode = 63;
                        break;
                    case '=':
                        decode = 0;
                        break;
                    default:
                        throw new RuntimeException("unexpected code: " + c);
                }
            }
        } else {
            decode = 26 + (c - 'a');
        }
        return decode;
    }

    private static void decodeTo(String base64, OutputStream out) throws IOException {
        int outCursor = 0;
        int outMax = base64.length();
        while (true) {
            // Characters at or below a space, including the spaces encode inserts, are skipped one
            // at a time; reaching the end of the string ends decoding.
            if ((outCursor >= outMax) || (base64.charAt(outCursor) > ' ')) {
                if (outCursor != outMax) {
                    // Reads four characters at once and skips no whitespace inside the group, so a
                    // space inside a group throws the unexpected-code exception, and a group cut
                    // short at the end throws StringIndexOutOfBoundsException.
                    int byte0 = (decodeChar(base64.charAt(outCursor)) << 18)
                            + (decodeChar(base64.charAt(outCursor + 1)) << 12)
                            + (decodeChar(base64.charAt(outCursor + 2)) << 6)
                            + decodeChar(base64.charAt(outCursor + 3));
                    int byte1 = byte0 >> 16 & 0xFF;
                    int byte2 = byte0 >> 8 & 0xFF;
                    int byte3 = byte0 & 0xFF;
                    out.write(byte1);
                    // A '=' in the third position keeps only the first byte, and a '=' in the
                    // fourth keeps two; either case returns, so nothing after a padded group is
                    // decoded.
                    if (base64.charAt(outCursor + 2) != '=') {
                        out.write(byte2);
                        if (base64.charAt(outCursor + 3) != '=') {
                            out.write(byte3);
                            outCursor += 4;
                            continue;
                        }
                    }
                }
                return;
            } else {
                outCursor++;
            }
        }
    }

    final private static char[] ALPHABET;

    static {
        ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    }
}
