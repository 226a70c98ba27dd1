package qrom.component.download;

/**
 * Limits how many runner threads download at once. A runner takes a slot through tryAcquireThread()
 * and gives it back with releaseThread() when its thread ends; the manager then starts the next
 * pending task on its worker.
 */
public final class DownloadThreadController {
    private static final int MAX_THREAD_COUNT = 4;

    private final QRomDownloadManagerBase mManager;
    private int mBusyCount = 0;

    DownloadThreadController(QRomDownloadManagerBase manager) {
        mManager = manager;
    }

    /**
     * Takes a slot when one is free.
     */
    synchronized boolean tryAcquireThread() {
        if (mBusyCount < MAX_THREAD_COUNT) {
            mBusyCount++;
            return true;
        }
        return false;
    }

    public void releaseThread() {
        synchronized (this) {
            mBusyCount--;
        }
        mManager.sendMsgToWorker(QRomDownloadManagerBase.MSG_HAS_FREE_THREAD, 0, null);
    }

    void notifyFreeThread() {
        mManager.startTaskAsNeed();
    }
}
