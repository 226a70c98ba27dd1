/*
 * Stand-in for the crypto library's Cryptor (outside code that no registry serves), written from
 * its one caller (the crash report), not from the maker's library: a repeating-key XOR, so the
 * same call with the same key turns the result back. The mode is not needed for that.
 */
package com.tencent.crypto.util;

public class Cryptor {

    public static byte[] crypt(byte[] key, byte[] data, int mode) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
