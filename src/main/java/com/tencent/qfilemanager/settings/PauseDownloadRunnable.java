/*
 * Pauses the update download for one URL on a background thread that
 * SettingUpdateManager.pauseDownload starts. It looks up the first matching task of type 5 and
 * asks the download manager to cancel it unless its status is already 5. It then reloads the
 * stored update info and reports state 3 with the task's current percentage.
 */
package com.tencent.qfilemanager.settings;

import android.database.Cursor;

import com.tencent.qfilemanager.FileManagerApplication;

import qrom.component.download.DownloadReporter;
import qrom.component.download.DownloadTask;
import qrom.component.download.QRomDownloadManager;
import qrom.component.download.db.DownloadProvider;
import qrom.component.log.LogUtils;

final class PauseDownloadRunnable implements Runnable {
    final SettingUpdateManager manager;
    final String url;

    PauseDownloadRunnable(SettingUpdateManager settingupdatemanager, String s) {
        manager = settingupdatemanager;
        url = s;
    }

    @Override
    public final void run() {
        LogUtils.warn("#", "pauseDowload()");
        Cursor cursor = FileManagerApplication.getInstance().getContentResolver()
                .query(DownloadProvider.CONTENT_URI, null,
                "tasktype = ? and url = ? and (status = ? or status = ? or status = ? or status = ?)",
                new String[]{"5", url, "5", "0", "1", "2"}, null);
        // Only the first matching row is used. With no rows, nothing changes and nothing is
        // posted.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            if (id > 0) {
                if (cursor.getInt(cursor.getColumnIndex("status")) != 5) {
                    QRomDownloadManager.getInstance(FileManagerApplication.getInstance()).cancelTask(id);
                }
                DownloadTask task = QRomDownloadManager.getInstance(FileManagerApplication.getInstance())
                        .getNotCompletedTaskDataById(id);
                manager.loadUpdateInfo();
                // The fraction becomes a whole percent by truncation, e.g. 0.456 gives 45.
                int progress = (int) (DownloadReporter.getProgressFraction(task) * 100.0F);
                manager.state = 3;
                manager.sendProgress(3, progress);
            }
        }
        // The cursor is closed on every path, including an empty result.
        if (cursor != null) {
            cursor.close();
        }
    }
}
