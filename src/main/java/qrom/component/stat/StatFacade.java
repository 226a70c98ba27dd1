package qrom.component.stat;

import OPT.UserInfo;

import android.content.Context;

import qrom.component.stat.core.StatRecorder;

public final class StatFacade {
    public static void flushStat(Context context) {
        // Asks the stat provider to save pending data; a null context does nothing.
        StatRecorder.notifyFlush(context);
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        StatRecorder.saveUserInfo(context, userInfo);
    }

    public static void enableStore(boolean b) {
        StatRecorder.enableStore(true);
    }

    public static void clearStat(Context context) {
        // Unlike flushStat, this passes the context on without a null check.
        StatRecorder.clearStat(context);
    }
}
