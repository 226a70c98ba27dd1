/*
 * Runnable that tells the owner listener's activity that download data has been refreshed, by
 * calling onDownloadDataRefreshed when it runs.
 */
package com.tencent.qfilemanager.activity;

final class RefreshRunnable implements Runnable {

    final DownloadFinishListener owner;

    RefreshRunnable(DownloadFinishListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.onDownloadDataRefreshed();
    }

}
