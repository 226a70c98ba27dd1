package qrom.component.download.engine;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import qrom.component.download.DownloadTask;
import qrom.component.download.DownloadTaskObserver;
import qrom.component.download.DownloadThreadController;
import qrom.component.download.util.DownloadLog;

/**
 * Downloads one task over HTTP on its own thread into "<name>.qdltmp" in the save path and
 * renames it to the final name when complete. A temp file left by an earlier run is continued
 * with a Range request; a server that answers 200 instead sends the whole file again. Each
 * status change (1 started, 2 progress on every new percent, 3 completed, 4 failed) goes to the
 * observer. After cancel(), or once the manager has marked the task cancelled (5), nothing more is
 * reported.
 */
public class DownloadTaskRunner implements Runnable {
    private static final String TAG = "DownloadTaskRunner";

    private final Context mContext;
    private final DownloadTask mTask;
    private DownloadTaskObserver mObserver;
    private DownloadThreadController mThreadController;
    private volatile boolean mCancelled = false;
    private volatile HttpURLConnection mConnection;

    public DownloadTaskRunner(Context context, DownloadTask task) {
        mContext = context;
        mTask = task;
    }

    public void setTaskObserver(DownloadTaskObserver observer) {
        mObserver = observer;
    }

    public void setThreadController(DownloadThreadController controller) {
        mThreadController = controller;
    }

    public DownloadTask getTask() {
        return mTask;
    }

    public void start() {
        new Thread(this, "DownloadTaskRunner-" + mTask.getTaskId()).start();
    }

    public void cancel() {
        mCancelled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void run() {
        try {
            // a resumed run waits until a cancelled run of the same file has stopped writing
            synchronized (new File(mTask.getSavePath(), mTask.getFileName()).getAbsolutePath().intern()) {
                download();
            }
        } finally {
            if (mThreadController != null) {
                mThreadController.releaseThread();
            }
        }
    }

    private void download() {
        File tmpFile = new File(mTask.getSavePath(), mTask.getFileName() + ".qdltmp");
        long offset = tmpFile.exists() ? tmpFile.length() : 0;
        if (!report(1)) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mTask.getUrl()).openConnection();
            mConnection = connection;
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && offset > 0) {
                // the temporary file is whole when the server gives its length as the total
                String range = connection.getHeaderField("Content-Range");
                if (range == null || !range.trim().endsWith("/" + offset)) {
                    tmpFile.delete();
                    fail(code);
                    return;
                }
                mTask.setDownloadedSize(offset);
                complete(tmpFile, offset);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                fail(code);
                return;
            }
            int length = connection.getContentLength();
            mTask.setFileSize(length < 0 ? 0 : offset + length);
            in = connection.getInputStream();
            out = new FileOutputStream(tmpFile, offset > 0);
            long done = offset;
            mTask.setDownloadedSize(done);
            DownloadLog.debug(TAG, "download " + mTask.getUrl() + " from " + offset + " of " + mTask.getFileSize());
            long lastPercent = -1;
            byte[] buffer = new byte[8192];
            int count;
            while (!mCancelled && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                mTask.setDownloadedSize(done);
                long percent = mTask.getFileSize() > 0 ? done * 100 / mTask.getFileSize() : -1;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    if (!report(2)) {
                        return;
                    }
                }
            }
            out.close();
            out = null;
            if (mCancelled) {
                return;
            }
            complete(tmpFile, done);
        } catch (IOException e) {
            DownloadLog.debug(TAG, "download failed: " + e);
            if (!mCancelled) {
                fail(-1);
            }
        } finally {
            close(in);
            close(out);
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Renames the finished temporary file to the task's file and reports the task complete.
     */
    private void complete(File tmpFile, long size) {
        if (!tmpFile.renameTo(new File(mTask.getSavePath(), mTask.getFileName()))) {
            fail(-2);
            return;
        }
        mTask.setFileSize(size);
        report(3);
    }

    private void fail(int errorCode) {
        mTask.setErrorCode(errorCode);
        report(4);
    }

    /**
     * Sets the status and tells the observer, unless the task was cancelled; returns whether it
     * did.
     */
    private boolean report(int status) {
        synchronized (mTask) {
            if (mCancelled || mTask.getStatus() == 5) {
                return false;
            }
            mTask.setStatus(status);
        }
        if (mObserver != null) {
            mObserver.onTaskStateChanged(mTask);
        }
        return true;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                DownloadLog.debug(TAG, "close: " + e);
            }
        }
    }
}
