package qrom.component.stat;

import OPT.UserInfo;

import android.content.Context;

import qrom.component.stat.core.StatRecorder;

public final class StatFacade {
    private static StatManager statManager;
    private static QRomTimer timer;

    /**
     * Starts stats and crash reports for the process; called once from the application. The crash
     * handler gets the model type, the activity whose place in the task list gives the crash state,
     * and the Q-UA whose part before the first "&" tags the crashes of this version.
     */
    public static void start(Context context, String modelType, String activityName, UserInfo userInfo) {
        statManager = new StatManager(context, modelType, activityName, userInfo.sQUA);
        timer = new QRomTimer(context);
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
