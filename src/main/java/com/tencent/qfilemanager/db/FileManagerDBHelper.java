/*
 * Creates and migrates the SQLite database behind the file manager's provider, which holds six
 * tables: settings, favorites, files, configer, packages and residual. onCreate builds all six on
 * a fresh install. onUpgrade runs one per-table step in a fixed order, and onDowngrade drops and
 * recreates every table empty. Statements that may repeat a change already applied go through
 * execSafely, which tolerates only duplicate-column errors. Each CREATE statement is written out
 * again in the matching upgrade and downgrade helpers, so a schema change has to be made in every
 * copy.
 */
package com.tencent.qfilemanager.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import qrom.component.log.LogUtils;

public class FileManagerDBHelper extends SQLiteOpenHelper {
    public FileManagerDBHelper(Context context) {
        // SQLiteOpenHelper compares version 4 with the stored version to choose between onCreate,
        // onUpgrade and onDowngrade. Raising it triggers the upgrade steps below, whose checks
        // (below 3, below 4) are keyed to these numbers.
        super(context, "qfilemanager.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so running it over a database that already has some
        // of the tables only adds the missing ones.
        db.execSQL("CREATE TABLE IF NOT EXISTS settings (_id INTEGER PRIMARY KEY,key TEXT,value TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS favorites (_id INTEGER PRIMARY KEY,path TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS files (_id INTEGER PRIMARY KEY,parent TEXT, name TEXT, suffix TEXT, is_dir INTEGER, size Long, modify_time Long, child_count INTEGER, is_hidden INTEGER );");
        db.execSQL("CREATE TABLE IF NOT EXISTS configer (_id INTEGER PRIMARY KEY, prex_path_id INTEGER, path_id INTEGER, path TEXT, type INTEGER, folder_type INTEGER, download_path TEXT, anno_name TEXT, package_id INTEGER, package_name TEXT, app_name TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS packages (_id INTEGER PRIMARY KEY, package_name TEXT, package_id INTEGER );");
        db.execSQL("CREATE TABLE IF NOT EXISTS residual (_id INTEGER PRIMARY KEY, pre_path_id INTEGER, full_path TEXT, full_path_id INTEGER, anno_name TEXT, package_id INTEGER, app_name TEXT );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("FileManagerDBHelper", "onUpgrade, oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // Each step runs whatever the versions are, and only the packages and residual steps check
        // oldVersion themselves. Example: 2 to 4 creates packages and residual, while 3 to 4
        // creates only residual. Both paths drop configer and delete the settings key.
        if(oldVersion < newVersion) {
            upgradeFilesTable(db, oldVersion, newVersion);
            upgradeConfigerTable(db, oldVersion, newVersion);
            upgradePackagesTable(db, oldVersion, newVersion);
            upgradeSettingsTable(db, oldVersion, newVersion);
            upgradeFavoritesTable(db, oldVersion, newVersion);
            upgradeResidualTable(db, oldVersion, newVersion);
        } else {
            // Reached only if called with oldVersion not below newVersion, and then every table is
            // rebuilt empty.
            this.onDowngrade(db, oldVersion, newVersion);
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("FileManagerDBHelper", "onDowngrade, oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // All six tables are dropped and recreated with the current schema, so every stored row,
        // including settings and favorites, is lost on downgrade.
        downgradeFilesTable(db);
        downgradeConfigerTable(db);
        downgradePackagesTable(db);
        downgradeSettingsTable(db);
        downgradeFavoritesTable(db);
        downgradeResidualTable(db);
    }

    private static void upgradeSettingsTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("FileManagerDBHelper", "upgradeSettingsTable");
        // Only this one settings row is removed and other keys survive. The delete runs on every
        // upgrade, whatever the old version.
        deleteSettingsKey(db, "next_configer_update_time");
    }

    private static void deleteSettingsKey(SQLiteDatabase db, String key) {
        // sqlEscapeString wraps the key in single quotes and doubles any quote inside it, so the
        // key is matched as a literal, giving key = 'next_configer_update_time'.
        execSafely(db, "DELETE FROM settings WHERE key = " + DatabaseUtils.sqlEscapeString(key));
    }

    private static void upgradeFavoritesTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("FileManagerDBHelper", "upgradeFavoritesTable");
    }

    private static void upgradeFilesTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("FileManagerDBHelper", "upgradeFilesTable");
    }

    private static void upgradeConfigerTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("FileManagerDBHelper", "upgradeConfigerTable");
        // Dropped and recreated on every upgrade, so all configer rows are discarded each time the
        // version rises.
        db.execSQL("DROP TABLE IF EXISTS configer");
        db.execSQL("CREATE TABLE IF NOT EXISTS configer (_id INTEGER PRIMARY KEY, prex_path_id INTEGER, path_id INTEGER, path TEXT, type INTEGER, folder_type INTEGER, download_path TEXT, anno_name TEXT, package_id INTEGER, package_name TEXT, app_name TEXT );");
    }

    private static void upgradePackagesTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("FileManagerDBHelper", "upgradePackagesTable");
        // Only databases created before version 3 lack this table, and IF NOT EXISTS makes a
        // repeat harmless.
        if(oldVersion < 3) {
            execSafely(db, "CREATE TABLE IF NOT EXISTS packages (_id INTEGER PRIMARY KEY, package_name TEXT, package_id INTEGER );");
        }

    }

    private static void upgradeResidualTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("FileManagerDBHelper", "upgradeResidualTable");
        // Only databases created before version 4 lack this table, and IF NOT EXISTS makes a
        // repeat harmless.
        if(oldVersion < 4) {
            execSafely(db, "CREATE TABLE IF NOT EXISTS residual (_id INTEGER PRIMARY KEY, pre_path_id INTEGER, full_path TEXT, full_path_id INTEGER, anno_name TEXT, package_id INTEGER, app_name TEXT );");
        }

    }

    private static void downgradeSettingsTable(SQLiteDatabase db) {
        LogUtils.debug("FileManagerDBHelper", "downgradeSettingsTable");
        db.execSQL("DROP TABLE IF EXISTS settings");
        db.execSQL("CREATE TABLE IF NOT EXISTS settings (_id INTEGER PRIMARY KEY,key TEXT,value TEXT);");
    }

    private static void downgradeFavoritesTable(SQLiteDatabase db) {
        LogUtils.debug("FileManagerDBHelper", "downgradeFavoritesTable");
        db.execSQL("DROP TABLE IF EXISTS favorites");
        db.execSQL("CREATE TABLE IF NOT EXISTS favorites (_id INTEGER PRIMARY KEY,path TEXT);");
    }

    private static void downgradeFilesTable(SQLiteDatabase db) {
        LogUtils.debug("FileManagerDBHelper", "downgradeFilesTable");
        db.execSQL("DROP TABLE IF EXISTS files");
        db.execSQL("CREATE TABLE IF NOT EXISTS files (_id INTEGER PRIMARY KEY,parent TEXT, name TEXT, suffix TEXT, is_dir INTEGER, size Long, modify_time Long, child_count INTEGER, is_hidden INTEGER );");
    }

    private static void downgradeConfigerTable(SQLiteDatabase db) {
        LogUtils.debug("FileManagerDBHelper", "downgradeConfigerTable");
        db.execSQL("DROP TABLE IF EXISTS configer");
        db.execSQL("CREATE TABLE IF NOT EXISTS configer (_id INTEGER PRIMARY KEY, prex_path_id INTEGER, path_id INTEGER, path TEXT, type INTEGER, folder_type INTEGER, download_path TEXT, anno_name TEXT, package_id INTEGER, package_name TEXT, app_name TEXT );");
    }

    private static void downgradePackagesTable(SQLiteDatabase db) {
        LogUtils.debug("FileManagerDBHelper", "downgradePackagesTable");
        db.execSQL("DROP TABLE IF EXISTS packages");
        db.execSQL("CREATE TABLE IF NOT EXISTS packages (_id INTEGER PRIMARY KEY, package_name TEXT, package_id INTEGER );");
    }

    private static void downgradeResidualTable(SQLiteDatabase db) {
        LogUtils.debug("FileManagerDBHelper", "downgradeResidualTable");
        db.execSQL("DROP TABLE IF EXISTS residual");
        db.execSQL("CREATE TABLE IF NOT EXISTS residual (_id INTEGER PRIMARY KEY, pre_path_id INTEGER, full_path TEXT, full_path_id INTEGER, anno_name TEXT, package_id INTEGER, app_name TEXT );");
    }

    // Runs the statement, ignoring "duplicate column" errors
    private static void execSafely(SQLiteDatabase db, String sql) {
        // A null database or a null or empty statement is skipped without error. Any SQLException
        // whose message lacks that text is rethrown as IllegalArgumentException. It carries the
        // original message and the SQLException's own cause, and it aborts the upgrade.
        if(db != null && !TextUtils.isEmpty(sql)) {
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
                if(!e.getMessage().contains("duplicate column")) {
                    throw new IllegalArgumentException(e.getMessage(), e.getCause());
                }
            }

        }
    }
}
