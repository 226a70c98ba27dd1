/*
 * Forwards stat commands to the stat content provider as inserts on its URIs, with an empty value
 * set for flush and clear, and holds the process-wide StatConfig. The config is built on first use
 * by loading a config class by name, falling back to the default settings; other code reads it
 * through getConfig.
 */
package qrom.component.stat.core;

import OPT.UserInfo;

import android.content.ContentValues;
import android.content.Context;

import com.tencent.remote.wup.WupDataFactory;

import qrom.component.log.LogUtils;
import qrom.component.stat.StatConfig;
import qrom.component.stat.db.QFileStatDBProvider;

public final class StatRecorder {
    private static StatConfig config = null;
    /**
     * Shared and never filled; flush and clear send it as the insert body.
     */
    private static final ContentValues emptyValues = new ContentValues();
    private Context context;
    private int dataType;

    public static StatConfig getConfig() {
        if (config == null) {
            config = loadConfig();
        }
        return config;
    }

    public static void notifyFlush(Context context) {
        if (context != null) {
            context.getContentResolver().insert(QFileStatDBProvider.SAVE_URI, emptyValues);
        }
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        if (context != null) {
            // A null encoding stores nothing.
            byte[] buildUserInfoBytes = WupDataFactory.encodeToBytes(userInfo, null);
            ContentValues contentValues = buildUserInfoBytes == null ? null : new ContentValues();
            if (contentValues != null) {
                contentValues.put("data_user_info", buildUserInfoBytes);
            }
            if (contentValues != null) {
                context.getContentResolver().insert(QFileStatDBProvider.USER_INFO_URI, contentValues);
            }
        }
    }

    /**
     * Only sets ActionStat's send flag, which ActionStat.initConfig hands to WUP as test mode.
     */
    public static void enableStore(boolean z) {
        ActionStat.setSendEnabled(z);
    }

    private static StatConfig loadConfig() {
        StatConfig statConfig;
        try {
            // Any failure, such as the class being absent or not a StatConfig, falls back to the
            // defaults.
            statConfig = (StatConfig) Class.forName("com.tencent.stat.QRomStatConfig").newInstance();
            LogUtils.info("TEST", "sConfig class = " + statConfig.getClass().getName());
        } catch (Exception e) {
            statConfig = new StatConfig();
            LogUtils.info("TEST", "sConfig class = " + statConfig.getClass().getName());
        }
        return statConfig;
    }

    public static void clearStat(Context context) {
        context.getContentResolver().insert(QFileStatDBProvider.SEND_URI, emptyValues);
    }

    public final void saveDataType() {
        if (this.context != null) {
            // A negative data type sends nothing; otherwise it goes to the save URI as
            // "data_type".
            ContentValues contentValues = this.dataType < 0 ? null : new ContentValues();
            if (contentValues != null) {
                contentValues.put("data_type", Integer.valueOf(this.dataType));
            }
            if (contentValues != null) {
                this.context.getContentResolver().insert(QFileStatDBProvider.SAVE_URI, contentValues);
            }
        }
    }
}
