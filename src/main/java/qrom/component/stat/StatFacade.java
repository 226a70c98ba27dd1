package qrom.component.stat;

import OPT.UserInfo;

import android.content.Context;

import qrom.component.stat.core.StatRecorder;

public final class StatFacade {
    /**
     * Starts stats and crash reports for the process; called once from the application. The crash
     * handler gets the model type, the activity whose place in the task list gives the crash state,
     * and the Q-UA whose part before the first "&" tags the crashes of this version.
     */
    public static void start(Context context, String modelType, String activityName, UserInfo userInfo) {
        // each takes effect when built: the crash handler installs itself, the timer registers its receiver
        new StatManager(context, modelType, activityName, userInfo.sQUA);
        new QRomTimer(context);
        saveUserInfo(context, userInfo);
    }

    public static void flushStat(Context context) {
        // Asks the stat provider to save pending data; a null context does nothing.
        StatRecorder.notifyFlush(context);
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        StatRecorder.saveUserInfo(context, userInfo);
    }

    public static void enableStore(boolean b) {
        StatRecorder.enableStore(b);
    }

    public static void clearStat(Context context) {
        // Unlike flushStat, this passes the context on without a null check.
        StatRecorder.clearStat(context);
    }
}
