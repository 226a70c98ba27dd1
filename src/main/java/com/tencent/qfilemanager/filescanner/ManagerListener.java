/*
 * Feeds DirectoryScanner events back into FileScanManager: found files are relayed and cached, and
 * finish or cancel ends the scan. onStart is empty because listeners were already told when
 * loading began.
 */
package com.tencent.qfilemanager.filescanner;

import java.util.List;

final class ManagerListener implements ScanListener {
    final FileScanManager manager;

    ManagerListener(FileScanManager manager) {
        this.manager = manager;
    }

    public final void onFound(List files, Object obj) {
        manager.notifyFilesFound(files, true);
    }

    public final void onFinished() {
        manager.onScanFinished();
    }

    public final void onCanceled() {
        manager.onScanCanceled();
    }

    public final void onStart() {

    }
}
