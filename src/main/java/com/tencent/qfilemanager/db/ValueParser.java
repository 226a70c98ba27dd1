/*
 * Converts stored setting strings to int, long or boolean, returning the caller's default when the
 * string is null or empty, and for numbers also when it fails to parse.
 */
package com.tencent.qfilemanager.db;

import android.text.TextUtils;

final class ValueParser {
    public static int parseInt(String value, int defaultValue) {
        int ret = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                ret = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    public static long parseLong(String value, long defaultValue) {
        long ret = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                ret = Long.parseLong(value);
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        boolean ret = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Boolean.parseBoolean is true only for "true" in any case, so other nonempty text
                // such as "1" gives false, not the default.
                ret = Boolean.parseBoolean(value);
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }
}
