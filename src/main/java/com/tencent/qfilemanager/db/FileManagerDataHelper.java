/*
 * Keeps the app's favorite paths and its key/value settings cached in memory, backed by content
 * provider tables, and separately writes, reads and clears a table of scanned file entries. The
 * favorites set and the settings map each stay null until first use; any accessor that finds one
 * null loads its whole table. Later writes go to the provider first and then to the cached copy,
 * and the cache is not reread afterwards. Typed getters go through getValue and ValueParser, which
 * fall back to a default when a key is missing or unparseable.
 */
package com.tencent.qfilemanager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.filescanner.FileEntry;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import qrom.component.log.LogUtils;

public final class FileManagerDataHelper {
    /**
     * The application context supplies the ContentResolver used for all three tables.
     */
    private Context context = FileManagerApplication.getInstance();
    /**
     * Cached favorite paths; null means not yet loaded, which is the test every favorites accessor
     * uses before calling loadPaths.
     */
    private HashSet paths;
    /**
     * Cached settings as key to string value; null until loadSettings runs, and values are parsed
     * on read.
     */
    private HashMap settings;

    public final int getSortType() {
        // Falls back to 5 when the key is unset or not an integer.
        return ValueParser.parseInt(getValue("sort_type"), 5);
    }

    public final void setSortType(int type) {
        putValue("sort_type", String.valueOf(type));
    }

    public final boolean isShowBelongApp() {
        boolean z = true;
        // Stored as 1 or 0; a missing key defaults to 1 (shown), and any value of 0 or below, e.g.
        // "0" or "-1", means hidden.
        if (ValueParser.parseInt(getValue("show_belong_app"), 1) <= 0) {
            z = false;
        }
        return z;
    }

    public final void setShowBelongApp(boolean is) {
        putValue("show_belong_app", String.valueOf(is ? 1 : 0));
    }

    public final boolean isHideHiddenFile() {
        // An absent key reads as false, so hidden files are hidden by default and this returns
        // true.
        return !getBoolean("show_hidden_file", false);
    }

    public final void toggleShowHiddenFile() {
        // Writes "true" or "false", the form that getBoolean parses back.
        putValue("show_hidden_file", String.valueOf(!getBoolean("show_hidden_file", false)));
    }

    // Loads the stored paths and removes records whose files no longer exist.
    private void loadPaths() {
        // The existing set is cleared rather than replaced.
        if (this.paths == null) {
            this.paths = new HashSet(0);
        } else {
            this.paths.clear();
        }
        String[] projection = new String[]{"path"};
        Cursor cursor = this.context.getContentResolver().query(FileManagerProvider.favoritesUri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    List<String> deletePath = new ArrayList(0);
                    int pathColumn = cursor.getColumnIndexOrThrow("path");
                    do {
                        String path = cursor.getString(pathColumn);
                        // Empty or vanished paths are collected and deleted after the scan instead
                        // of while the cursor is being read.
                        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                            deletePath.add(path);
                        } else {
                            this.paths.add(path);
                        }
                    } while (cursor.moveToNext());
                    if (deletePath.size() > 0) {
                        // One placeholder per stale path, e.g. three paths give "path IN (?,?,?)
                        // ", with the paths bound as the arguments.
                        this.context.getContentResolver().delete(FileManagerProvider.favoritesUri, "path IN (" + TextUtils.join(",", Collections.nCopies(deletePath.size(), "?")) + ") ", deletePath.toArray(new String[0]));
                    }
                }
            } catch (Exception ex) {
                // A failure is only logged; paths keeps whatever rows were read before it.
                LogUtils.error("FileManagerDataHelper", ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Builds a favorite-marked FileSystemObject for each cached path, leaving out any path for
     * which createFileEntry returns null; existence was checked only when the set was loaded.
     */
    public final synchronized List getFileInfos() {
        if (this.paths == null) {
            loadPaths();
        }
        List<FileSystemObject> fileInfos = new ArrayList(0);
        for (String path : (HashSet<String>) this.paths) {
            File file = new File(path);
            FileSystemObject fileInfo = FileUtils.createFileEntry(file, path, file.isHidden());
            if (fileInfo != null) {
                fileInfo.setFavorite(true);
                fileInfos.add(fileInfo);
            }
        }
        return fileInfos;
    }

    public final boolean containsPath(String path) {
        if (this.paths == null) {
            loadPaths();
        }
        return this.paths.contains(path);
    }

    /**
     * Stores each entry's own path. Paths already in the set, including ones added earlier in this
     * list, are skipped. For example, two entries for /sdcard/a add a single row "/sdcard/a".
     */
    public final void addPaths(List<FileSystemObject> files) {
        if (this.paths == null) {
            loadPaths();
        }
        List<ContentValues> valuesList = new ArrayList(0);
        int i = 0;
        while (i < files.size()) {
            String path = ((FileSystemObject) files.get(i)).getPath();
            if (!this.paths.contains(path)) {
                ContentValues values = new ContentValues();
                values.put("path", path);
                valuesList.add(values);
                this.paths.add(path);
            }
            i++;
        }
        if (valuesList.size() > 0) {
            // A single bulkInsert carries all new rows and is skipped when every path was already
            // present.
            this.context.getContentResolver().bulkInsert(FileManagerProvider.favoritesUri, (ContentValues[]) valuesList.toArray(new ContentValues[0]));
        }
    }

    /**
     * Matches rows by path, the same key addPaths stores. A null or empty list does nothing.
     * Entries with a null or empty path add no placeholder.
     */
    public final void removePaths(List<FileSystemObject> files) {
        if (files != null && !files.isEmpty()) {
            // Placeholders are added only for entries with a path, each followed by a comma.
            StringBuffer where = new StringBuffer("path IN ( ");
            List<String> whereArgs = new ArrayList<String>(0);
            for (int i = 0; i < files.size(); i++) {
                FileSystemObject fileInfo = (FileSystemObject) files.get(i);
                if (!(fileInfo == null || TextUtils.isEmpty(fileInfo.getPath()))) {
                    where.append("?,");
                    whereArgs.add(fileInfo.getPath());
                }
            }
            // Removes the trailing comma and closes the list, e.g. "path IN ( ?,?," becomes "path
            // IN ( ?,? )".
            if (where.length() > 1) {
                where.delete(where.length() - 1, where.length()).append(" )");
            }
            this.context.getContentResolver().delete(FileManagerProvider.favoritesUri, where.toString(), whereArgs.toArray(new String[0]));
            // An unloaded cache is filled from the table after the delete; a loaded one is kept in
            // step by removing each entry's path.
            if (this.paths == null) {
                loadPaths();
            } else {
                for (FileSystemObject f : files) {
                    this.paths.remove(f.getPath());
                }
            }
        }
    }

    /**
     * This and the next two time settings store longs as decimal strings and read back 0 when
     * unset or unparseable.
     */
    public final long getConfigerUpdateTime() {
        return ValueParser.parseLong(getValue("configer_update_time"), 0);
    }

    public final void setConfigerUpdateTime(long time) {
        putValue("configer_update_time", String.valueOf(time));
    }

    public final long getNextConfigerUpdateTime() {
        return ValueParser.parseLong(getValue("next_configer_update_time"), 0);
    }

    public final void setNextConfigerUpdateTime(long time) {
        putValue("next_configer_update_time", String.valueOf(time));
    }

    public final long getClearDbTime() {
        return ValueParser.parseLong(getValue("clear_db_time"), 0);
    }

    public final void setClearDbTime(long time) {
        putValue("clear_db_time", String.valueOf(time));
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return ValueParser.parseBoolean(getValue(key), defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return ValueParser.parseInt(getValue(key), defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return ValueParser.parseLong(getValue(key), defaultValue);
    }

    /**
     * Returns null for an unknown key, which the typed getters turn into their default.
     */
    public final String getValue(String key) {
        if (this.settings == null) {
            loadSettings();
        }
        return (String) this.settings.get(key);
    }

    public final void putValue(String key, String value) {
        if (this.settings == null) {
            loadSettings();
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // The cached map decides whether the key's row is updated or a new row is inserted.
        if (this.settings.containsKey(key)) {
            this.context.getContentResolver().update(FileManagerProvider.settingsUri, values, "key = ? ", new String[]{key});
        } else {
            this.context.getContentResolver().insert(FileManagerProvider.settingsUri, values);
        }
        if (this.settings != null) {
            // Updating the cache after the provider write lets later getValue calls see the new
            // value without reloading.
            this.settings.put(key, value);
        }
    }

    private void loadSettings() {
        if (this.settings == null) {
            this.settings = new HashMap(0);
        } else {
            this.settings.clear();
        }
        String[] projection = new String[]{"key", "value"};
        Cursor cursor = this.context.getContentResolver().query(FileManagerProvider.settingsUri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int keyIndex = cursor.getColumnIndexOrThrow("key");
                    int valueIndex = cursor.getColumnIndexOrThrow("value");
                    do {
                        // If the table holds a key twice, the last row read wins in the map.
                        this.settings.put(cursor.getString(keyIndex), cursor.getString(valueIndex));
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {
                LogUtils.error("FileManagerDataHelper", ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Writes one row per entry in a single bulkInsert; a null or empty list writes and logs
     * nothing.
     */
    public final void addFiles(List<FileEntry> files) {
        if (files != null && !files.isEmpty()) {
            List<ContentValues> valuesList = new LinkedList();
            for (FileEntry file : files) {
                ContentValues values = new ContentValues();
                values.put("parent", file.getParentPath());
                values.put("name", file.getName());
                values.put("suffix", file.getExtension());
                values.put("is_dir", Integer.valueOf(file.isDirectory() ? 1 : 0));
                values.put("size", Long.valueOf(file.getSize()));
                values.put("modify_time", Long.valueOf(file.getLastModified()));
                values.put("child_count", Integer.valueOf(file.getChildCount()));
                // Put as a Boolean; getFiles reads it back with getInt and treats nonzero as true.
                values.put("is_hidden", Boolean.valueOf(file.isHidden()));
                valuesList.add(values);
            }
            if (valuesList.size() > 0) {
                this.context.getContentResolver().bulkInsert(FileManagerProvider.filesUri, (ContentValues[]) valuesList.toArray(new ContentValues[0]));
            }
            LogUtils.info("FileManagerDataHelper", "addFiles(), " + valuesList.size() + " records inserted");
        }
    }

    public final List getFiles() {
        List<FileEntry> files = new LinkedList();
        String[] projection = new String[]{"parent", "name", "suffix", "is_dir", "size", "modify_time", "child_count", "is_hidden"};
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(FileManagerProvider.filesUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int parentIndex = cursor.getColumnIndexOrThrow("parent");
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                // Only parent and name are looked up with the throwing variant; the other columns
                // use getColumnIndex.
                int suffixIndex = cursor.getColumnIndex("suffix");
                int isDirIndex = cursor.getColumnIndex("is_dir");
                int sizeIndex = cursor.getColumnIndex("size");
                int modifyTimeIndex = cursor.getColumnIndex("modify_time");
                int childCountIndex = cursor.getColumnIndex("child_count");
                int isHiddenIndex = cursor.getColumnIndex("is_hidden");
                do {
                    files.add(new FileEntry(cursor.getString(parentIndex),
                            cursor.getString(nameIndex), cursor.getString(suffixIndex),
                            cursor.getInt(isDirIndex) != 0, cursor.getLong(sizeIndex),
                            cursor.getLong(modifyTimeIndex), cursor.getInt(childCountIndex),
                            cursor.getInt(isHiddenIndex) != 0));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Any failure discards rows already read, so the caller gets either every row or an
            // empty list.
            files.clear();
            LogUtils.error("FileManagerDataHelper", ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    public final List getDirPaths() {
        List<String> dirPaths = new LinkedList();
        String[] projection = new String[]{"parent", "name"};
        Cursor cursor = null;
        try {
            // Selects directory rows only, and each path is rebuilt as parent, separator, name,
            // e.g. "/sdcard" and "DCIM" give "/sdcard/DCIM".
            cursor = this.context.getContentResolver().query(FileManagerProvider.filesUri, projection, "is_dir = 1 ", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int parentIndex = cursor.getColumnIndexOrThrow("parent");
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                StringBuilder builder = new StringBuilder();
                do {
                    String parent = cursor.getString(parentIndex);
                    String name = cursor.getString(nameIndex);
                    // One builder is emptied and reused for each row.
                    builder.delete(0, builder.length());
                    builder.append(parent).append(File.separator).append(name);
                    dirPaths.add(builder.toString());
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // As in getFiles, a failure yields an empty list rather than a partial one.
            dirPaths.clear();
            LogUtils.error("FileManagerDataHelper", ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dirPaths;
    }

    public final void clearFiles() {
        // A condition true for every row empties the files table.
        this.context.getContentResolver().delete(FileManagerProvider.filesUri, "1 = 1", null);
    }
}
