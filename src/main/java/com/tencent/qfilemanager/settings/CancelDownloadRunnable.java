/*
 * Deletes the download-provider rows for task type 5 in the listed statuses and then publishes the
 * current update info again. It runs on its own thread, which SettingUpdateManager.cancelDownloads
 * starts, and it resets the manager's shared state field to 0.
 */
package com.tencent.qfilemanager.settings;

import android.database.Cursor;

import com.tencent.qfilemanager.FileManagerApplication;

import qrom.component.download.QRomDownloadManager;
import qrom.component.download.db.DownloadProvider;
import qrom.component.log.LogUtils;

final class CancelDownloadRunnable implements Runnable {
    final SettingUpdateManager manager;
    final boolean isDisplay;

    CancelDownloadRunnable(SettingUpdateManager settingupdatemanager, boolean flag) {
        manager = settingupdatemanager;
        isDisplay = flag;
    }

    @Override
    public final void run() {
        LogUtils.info("#", "cancelDownloadTask()");
        // The selection arguments fill the placeholders by position: the first value goes to
        // tasktype and the remaining four go to the status placeholders in order.
        Cursor cursor = FileManagerApplication.getInstance().getContentResolver()
                .query(DownloadProvider.CONTENT_URI, null,
                "tasktype = ? and (status = ? or status = ? or status = ? or status = ?)",
                new String[]{"5", "2", "4", "5"}, null);
        if (cursor != null) {
            boolean deleted = false;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                // Rows with an id of zero or below are skipped. For each deleted task the observer
                // is also removed, so the manager gets no further callbacks for that id.
                if (id > 0) {
                    QRomDownloadManager.getInstance(FileManagerApplication.getInstance()).deleteTask(id, true);
                    QRomDownloadManager.getInstance(FileManagerApplication.getInstance()).removeTaskObserver(id);
                    deleted = true;
                }
            }
            cursor.close();
            manager.state = 0;
            // The state-0 message is posted only when at least one row was deleted and the caller
            // asked for display. Items of type 1 are sent in both cases.
            if (deleted && isDisplay) {
                manager.sendState(0);
            }
            manager.sendItems(SettingUpdateManager.wrapInList(manager.updateInfo), 1);
        }
    }
}
