/*
 * Maps download tasks to and from rows of DownloadProvider's table through the ContentResolver,
 * using the column names the provider creates. Every query goes through queryTasks, which builds
 * one task per row, newest first. Writes build their ContentValues with toValues, or with only
 * three columns for progress, and target a row by its id.
 */
package qrom.component.download.engine;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import qrom.component.download.DownloadTask;
import qrom.component.download.db.DownloadProvider;

/**
 * Reads and writes download tasks through DownloadProvider.
 */
public final class DownloadDbHelper {

    public static List queryNotCompletedTasks(Context context) {
        // Status 3 is the status the runner reports on completion, so this returns every task that
        // is not finished, failed ones included.
        return queryTasks(context, "status != ?", new String[]{"3"});
    }

    public static List queryCompletedTasks(Context context) {
        return queryTasks(context, "status = ?", new String[]{"3"});
    }

    public static DownloadTask queryTaskByUrl(Context context, String url) {
        List tasks = queryTasks(context, "url = ?", new String[]{url});
        // Rows come back by id descending, so when several rows share the URL the most recently
        // inserted one is returned; the result is null when none match.
        return tasks.isEmpty() ? null : (DownloadTask) tasks.get(0);
    }

    /**
     * Returns the new row id, or -1 when the row could not be written.
     */
    public static int insertTask(Context context, DownloadTask task) {
        Uri uri = context.getContentResolver().insert(DownloadProvider.CONTENT_URI, toValues(task));
        // ContentUris.parseId reads the trailing id from the returned Uri, and the long is
        // narrowed to int.
        return uri == null ? -1 : (int) ContentUris.parseId(uri);
    }

    public static void deleteTask(Context context, int taskid) {
        context.getContentResolver().delete(DownloadProvider.CONTENT_URI, "id = ?", new String[]{String.valueOf(taskid)});
    }

    public static void deleteAllTasks(Context context) {
        // A null selection deletes every row.
        context.getContentResolver().delete(DownloadProvider.CONTENT_URI, null, null);
    }

    public static void updateTask(Context context, DownloadTask task) {
        // toValues carries no id, so the row keeps its id and the selection picks it by
        // task.getTaskId(); a task with no matching row updates nothing.
        context.getContentResolver().update(DownloadProvider.CONTENT_URI, toValues(task),
                "id = ?", new String[]{String.valueOf(task.getTaskId())});
    }

    /**
     * Writes only the status and the sizes.
     */
    public static void updateProcess(Context context, DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("status", task.getStatus());
        values.put("filesize", task.getFileSize());
        values.put("downloadedsize", task.getDownloadedSize());
        // Leaves url, paths, type, patch flag and error code as they are stored.
        context.getContentResolver().update(DownloadProvider.CONTENT_URI, values,
                "id = ?", new String[]{String.valueOf(task.getTaskId())});
    }

    private static ContentValues toValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("tasktype", task.getTaskType());
        values.put("url", task.getUrl());
        values.put("status", task.getStatus());
        values.put("savepath", task.getSavePath());
        values.put("filename", task.getFileName());
        values.put("filesize", task.getFileSize());
        values.put("downloadedsize", task.getDownloadedSize());
        // Stored as 1 or 0; queryTasks reads only 1 back as true.
        values.put("patch", task.isPatchDownload() ? 1 : 0);
        values.put("errorcode", task.getErrorCode());
        return values;
    }

    private static List queryTasks(Context context, String selection, String[] selectionArgs) {
        List tasks = new ArrayList();
        // A null projection returns all columns, so each getColumnIndex below finds its column; a
        // null cursor yields an empty list.
        Cursor cursor = context.getContentResolver().query(DownloadProvider.CONTENT_URI, null, selection, selectionArgs, "id DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadTask task = new DownloadTask();
                task.setTaskId(cursor.getInt(cursor.getColumnIndex("id")));
                task.setTaskType(cursor.getInt(cursor.getColumnIndex("tasktype")));
                task.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                task.setSavePath(cursor.getString(cursor.getColumnIndex("savepath")));
                task.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
                task.setFileSize(cursor.getLong(cursor.getColumnIndex("filesize")));
                task.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloadedsize")));
                task.setPatchDownload(cursor.getInt(cursor.getColumnIndex("patch")) == 1);
                task.setErrorCode(cursor.getInt(cursor.getColumnIndex("errorcode")));
                tasks.add(task);
            }
            cursor.close();
        }
        return tasks;
    }
}
