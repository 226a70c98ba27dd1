/*
 * Forwards to LogUtils: with a level it passes that level on, and without one it calls LogUtils.d.
 */
package com.tencent.remote.wup.crypto;

import qrom.component.log.LogUtils;

public final class LogUtil {

    public static void log(int level, String tag, String msg) {
        LogUtils.log(level, tag, msg);
    }

    public static void log(String tag, String msg) {
        LogUtils.d(tag, msg);
    }
}
