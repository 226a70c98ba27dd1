/*
 * Each method is a static forward to LogUtils. String overloads go to the LogUtils method of the
 * same name, and Throwable overloads go to its exception methods.
 */
package com.tencent.remote.wup.crypto;

import android.content.Context;

import qrom.component.log.LogUtils;

/**
 * The WUP code's log calls, passed to LogUtils.
 */
public final class Log2 {

    // LogUtils needs no context
    public static void init(Context context) {
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    /**
     * Unlike the string overload, the Throwable goes to LogUtils.infoException.
     */
    public static void i(String tag, Throwable t) {
        LogUtils.infoException(tag, t);
    }

    public static void info(String tag, String msg) {
        LogUtils.info(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    /**
     * Both this overload and debug(String, Throwable) end in LogUtils.logException, so the two log
     * a throwable in the same way.
     */
    public static void d(String tag, Throwable t) {
        LogUtils.logException(tag, t);
    }

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void debug(String tag, Throwable t) {
        LogUtils.logException(tag, t);
    }

    public static void w(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtils.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.error(tag, msg);
    }
}
