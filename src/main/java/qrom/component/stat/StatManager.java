/*
 * Building an instance installs a CrashHandler as the process default; the static switch sets
 * whether crashes get stored while debug mode is on.
 */
package qrom.component.stat;

import android.content.Context;

import qrom.component.stat.core.CrashHandler;

public final class StatManager {
    private CrashHandler crashHandler;

    public StatManager(Context context, String appKey, String appSecret, String appId) {
        this.crashHandler = new CrashHandler(context, appKey, appSecret, appId, this);
    }

    public static void enableCrashStat(boolean enable) {
        CrashHandler.setNeedStore(enable);
    }
}
