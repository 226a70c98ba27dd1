/*
 * Static helpers for hex encoding and decoding of byte arrays, and emptiness tests that accept
 * null.
 */
package com.tencent.remote.wup.crypto;

public final class StringUtil {

    /**
     * Lower-case hex of every byte; "" for null.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // The mask after the shift drops sign bits, so the byte -1 (0xff) gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
        }
        return sb.toString();
    }

    public static byte[] fromHexString(String hex) {
        // Integer division drops an odd last digit, so "abc" gives the one byte 0xab; a null
        // string throws.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Unlike isEmpty, whitespace-only strings also count as blank.
        return str == null || str.trim().length() == 0;
    }
}
