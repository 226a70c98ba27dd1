/*
 * Resumes the update download for one URL on a background thread that
 * SettingUpdateManager.resumeDownload starts. It finds the first type-5 task with status 0, 1, 2
 * or 5, reloads the stored update info and posts state 2 with the current percentage. It calls
 * resumeTask only when the row's status is 5; tasks in other statuses just get the state report.
 */
package com.tencent.qfilemanager.settings;

import android.database.Cursor;

import com.tencent.qfilemanager.FileManagerApplication;

import qrom.component.download.DownloadReporter;
import qrom.component.download.QRomDownloadManager;
import qrom.component.download.db.DownloadProvider;
import qrom.component.log.LogUtils;

final class ResumeDownloadRunnable implements Runnable {
    final SettingUpdateManager manager;
    final String url;

    ResumeDownloadRunnable(SettingUpdateManager settingupdatemanager, String s) {
        manager = settingupdatemanager;
        url = s;
    }

    @Override
    public final void run() {
        LogUtils.debug("#", "resumeDownload()");
        Cursor cursor = FileManagerApplication.getInstance().getContentResolver()
                .query(DownloadProvider.CONTENT_URI, null,
                "tasktype = ? and url = ? and (status = ? or status = ? or status = ? or status = ?)",
                new String[]{"5", url, "0", "1", "2", "5"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            if (id > 0) {
                // The status is read from the queried row before any resume call, so the decision
                // reflects the row as it was queried.
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                // Progress is measured before resuming, e.g. a fraction of 0.3 posts 30.
                int progress = (int) (DownloadReporter.getProgressFraction(QRomDownloadManager.getInstance(FileManagerApplication.getInstance())
                        .getNotCompletedTaskDataById(id)) * 100.0F);
                manager.loadUpdateInfo();
                manager.sendProgress(2, progress);
                // The posted message already carries 2 in arg1, so listeners see state 2 whether
                // or not this field write has happened yet.
                manager.state = 2;
                if (status == 5) {
                    QRomDownloadManager.getInstance(FileManagerApplication.getInstance()).resumeTask(id);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
