/*
 * Turns data into hash strings: the MD5 of a file as lowercase hex, and the MD5 of each path
 * segment written as letters and joined by '$', plus small string and number helpers. Hash
 * failures are logged or printed and give null rather than throwing.
 */
package com.tencent.qfilemanager.util2;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import qrom.component.log.LogUtils;

public final class PackageKeyUtils {
    private static final String TAG = "QubeStringUtil";

    /**
     * Indexed by a 4-bit value from 0 to 15 to give one lowercase hex character.
     */
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    // Hex string of the first 16 bytes (an MD5 digest); null for an empty array or on error.
    public static String toHexString(byte[] bytes) {
        try {
            if (bytes != null && bytes.length > 0) {
                StringBuilder builder = new StringBuilder();
                // Reads exactly 16 bytes, so an array shorter than that throws inside the try; the
                // error is logged and null is returned.
                for (int i = 0; i < 16; i++) {
                    byte b = bytes[i];
                    // The unsigned shift of the sign-extended byte, followed by the mask, keeps
                    // bits 4 to 7, so byte 0xA5 gives 'a' and then '5'.
                    builder.append(hexDigits[b >>> 4 & 0xf]);
                    builder.append(hexDigits[b & 0xf]);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // MD5 of a file as hex string, or null if it can't be read.
    public static String getFileMd5(String path) {
        String result = null;
        byte[] buffer = new byte[1024];
        InputStream stream = null;
        try {
            stream = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int read;
            // Reads 1024-byte chunks until read reports end of stream with -1; any failure, such
            // as a missing file, falls to the catch and leaves result null.
            while ((read = stream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            result = toHexString(digest.digest());
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        } finally {
            // The stream is closed whether hashing succeeded or not.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // Pads the number to four digits; width is not used.
    public static String formatNumber(int number, int width) {
        // Values up to 10000 are zero-padded to at least four digits, so 42 gives "0042" and -5
        // gives "-005"; larger values such as 12345 print unchanged.
        return number > Math.pow(10.0, 4.0) ? String.valueOf(number) : String.format("%1$04d", Integer.valueOf(number));
    }

    // MD5 of the string, each nibble written as a letter from 'a' to 'p'.
    private static String hashToLetters(String str) {
        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of a non-ASCII segment
            // depends on that encoding.
            digest.update(str.getBytes());
            byte[] bytes = digest.digest();
            int length = bytes.length;
            StringBuilder builder = new StringBuilder(length * 2);
            for (int i = 0; i < length; i++) {
                // Each byte becomes two letters, high nibble first, so 0x3A gives 'd' then 'k',
                // and the 16-byte digest yields 32 letters.
                builder.append("abcdefghijklmnop".charAt((bytes[i] & 0xf0) >>> 4));
                builder.append("abcdefghijklmnop".charAt(bytes[i] & 0xf));
            }
            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    // Hashes each lowercased segment of the path, joined with '$'.
    public static String hashPath(String path) {
        String result;
        if (TextUtils.isEmpty(path)) {
            result = "";
        } else {
            // Only one leading slash is dropped, and split discards trailing empty strings, so
            // "/a/b/" gives the segments a and b.
            String[] segments = (path.startsWith("/") ? path.substring(1) : path).split("/");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < segments.length; i++) {
                // An empty segment from a doubled slash adds no hash but keeps its '$', so "a//b"
                // gives hash(a)$$hash(b).
                if (!TextUtils.isEmpty(segments[i])) {
                    builder.append(hashToLetters(segments[i].toLowerCase()));
                }
                if (i < segments.length - 1) {
                    builder.append('$');
                }
            }
            result = builder.toString();
        }
        return result;
    }
}
