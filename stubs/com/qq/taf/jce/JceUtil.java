/*
 * Stand-in for the JCE codec's field comparison used by the messages' equals(): outside code that
 * no registry serves, written from its callers. Objects compare null-safely, byte arrays by
 * content.
 */
package com.qq.taf.jce;

import java.util.Arrays;

public final class JceUtil {

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    public static boolean equals(byte a, byte b) {
        return a == b;
    }

    public static boolean equals(short a, short b) {
        return a == b;
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(Object a, Object b) {
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a == null ? b == null : a.equals(b);
    }
}
