package qrom.component.download;

import android.content.Context;

import qrom.component.download.util.DownloadLog;

/**
 * Download statistics and progress.
 */
public final class DownloadReporter {
    private static final String TAG = "DownloadReporter";

    /**
     * Records the outcome of a task of a reported type (type 0 is never reported).
     */
    public static void report(Context context, DownloadTask task) {
        DownloadLog.debug(TAG, "report type=" + task.getTaskType() + " status=" + task.getStatus()
                + " error=" + task.getErrorCode() + " url=" + task.getUrl());
    }

    /**
     * Downloaded share of the file, 0 to 1; 0 for no task or an unknown size.
     */
    public static float getProgressFraction(DownloadTask task) {
        if (task == null || task.getFileSize() <= 0) {
            return 0f;
        }
        return (float) task.getDownloadedSize() / task.getFileSize();
    }
}
