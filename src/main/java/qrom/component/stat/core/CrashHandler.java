/*
 * Replaces the process default uncaught-exception handler with one that, on a crash, flushes
 * stats, records the crash in the stat database and then kills the process after a one-second
 * pause. The crash record carries a state derived from where the activity named by appSecret sits
 * in the task list, and a tag taken from appKey before its first "&". A null throwable is passed
 * to the previously installed handler, if there was one.
 */
package qrom.component.stat.core;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import qrom.component.log.LogUtils;
import qrom.component.stat.StatFacade;
import qrom.component.stat.StatManager;
import qrom.component.stat.db.StatDBUtils;

public final class CrashHandler implements UncaughtExceptionHandler {
    private static String badTokenException = "android.view.WindowManager$BadTokenException";
    /**
     * Static, so setNeedStore affects every handler; it only matters for the store decision in
     * debug mode.
     */
    private static boolean needStore = false;
    private String appId;
    private String appKey;
    private String appSecret;
    private Context context;
    private UncaughtExceptionHandler defaultHandler = null;
    private StatManager statManager;

    public CrashHandler(Context context, String appId, String appSecret, String appKey, StatManager statManager) {
        this.appId = "unknown";
        this.appSecret = "";
        this.appKey = "";
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.appKey = appKey;
        this.statManager = statManager;
        // Read before replacing; reading it afterwards would return this handler and make the
        // delegation at the end call itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    // 1: activity is in the top task, 2: activity is among the 30 latest tasks, 3: otherwise
    private int getCrashState() {
        // Starts at 3, so an empty activity name skips both task lookups.
        int crashState = 3;
        if (!TextUtils.isEmpty(this.appSecret)) {
            boolean isTopActivity;
            boolean isRecentActivity;
            try {
                // If a lookup fails, the error is logged and the activity counts as not in the
                // top task nor among the latest tasks.
                isTopActivity = StatFileUtils.isTopActivity(this.context, 1, this.appSecret);
                // The 30-task lookup runs only when the one-task lookup missed, so state 2 means
                // in a recent task but not the top one.
                isRecentActivity = !isTopActivity && StatFileUtils.isTopActivity(this.context, 30, this.appSecret);
            } catch (Exception e) {
                LogUtils.printException("CrashHandler", e);
                isTopActivity = false;
                isRecentActivity = false;
            }
            if (isTopActivity) {
                crashState = 1;
            } else if (isRecentActivity) {
                crashState = 2;
            }
        }
        return crashState;
    }

    /**
     * Example: "abc&def" gives "abc"; "&def" and a string without "&" give "", since the index
     * must be above zero.
     */
    public static String parseAppId(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        int indexOf = str.indexOf("&");
        return indexOf > 0 ? str.substring(0, indexOf) : "";
    }

    private void saveCrashLog(Throwable throwable, String appId, String extra, String appKey) {
        String crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().getTime());
        String name = throwable.getClass().getName();
        Writer stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        String stackTrace = stringWriter.toString();
        try {
            printWriter.close();
            stringWriter.close();
        } catch (IOException e) {
            LogUtils.printException("CrashHandler", e);
        }
        int crashState = getCrashState();
        LogUtils.debug("CrashHandler", "saveCrashLog -> crashState = " + crashState);
        // Outside debug mode the trace loses object hashes and line numbers, so "at
        // a.B.run(B.java:42)" becomes "at a.B.run(B.java)" and "Foo@1a2b" becomes "Foo"; stripped
        // traces of the same crash then compare equal, and traces lacking the required package
        // prefix are dropped unsaved.
        if (!StatRecorder.getConfig().DEBUG_MODE) {
            stackTrace = stackTrace.replaceAll("@[a-z0-9A-Z]+", "").replaceAll(".java:[0-9]+", ".java");
            if (!stackTrace.contains("com.tencent")) {
                return;
            }
            StatManager manager = this.statManager;
        }
        try {
            LogUtils.infoException(this.appKey, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Existing records are looked up only for a BadTokenException (the trace starts with its
        // class name) whose activity is not in the top task; every other crash goes straight on to
        // the store decision.
        if (!(crashState != 1 && !TextUtils.isEmpty(stackTrace) && stackTrace.startsWith(badTokenException))) {
            StatManager manager = this.statManager;
        } else {
            ArrayList crashes = StatDBUtils.findCrashes(this.appId, name, stackTrace, this.context, String.valueOf(crashState), parseAppId(appKey));
            // matching records already exist, nothing more to store
            if (crashes != null && !crashes.isEmpty()) {
                return;
            }
        }
        LogUtils.info("CrashHandler", "sIsNeedStore = " + needStore + ", StatConstants.DEBUG_MODE = " + StatRecorder.getConfig().DEBUG_MODE);
        // Outside debug mode every crash reaching here is stored; in debug mode only after
        // setNeedStore(true).
        if (needStore || !StatRecorder.getConfig().DEBUG_MODE) {
            StatDBUtils.saveCrash(this.context, crashTime, name, stackTrace, appId, null, String.valueOf(crashState), parseAppId(this.appKey));
        }
    }

    public static void setNeedStore(boolean b) {
        needStore = b;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        boolean handled;
        if (throwable == null) {
            handled = false;
        } else {
            StatManager manager = this.statManager;
            throwable.printStackTrace();
            StatFacade.flushStat(this.context);
            saveCrashLog(throwable, this.appId, null, this.appKey);
            StatManager managerAfterSave = this.statManager;
            handled = true;
        }
        // Runs after a handled crash, and also for a null throwable when no earlier handler
        // exists; the process is killed after a one-second sleep, so the earlier handler is never
        // called for a non-null throwable.
        if (handled || this.defaultHandler == null) {
            LogUtils.info("CrashHandler", "等1秒钟会杀死进程");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtils.error("CrashHandler", e.getMessage());
            }
            LogUtils.info("CrashHandler", "马上会杀死进程");
            Process.killProcess(Process.myPid());
            System.exit(1);
            return;
        }
        this.defaultHandler.uncaughtException(thread, throwable);
    }
}
