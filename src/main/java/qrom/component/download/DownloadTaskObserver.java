package qrom.component.download;

/**
 * Told of every status change of a download task, on the thread that made the change.
 */
public interface DownloadTaskObserver {
    void onTaskStateChanged(DownloadTask task);
}
