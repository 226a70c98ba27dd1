package qrom.component.download.util;

import qrom.component.log.LogUtils;

/**
 * Log of the download component.
 */
public final class DownloadLog {
    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }
}
