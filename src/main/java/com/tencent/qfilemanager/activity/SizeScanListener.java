/*
 * Scan listener that adds the sizes of the entries found during a directory scan to a running
 * total. After each found batch, it writes the exactly formatted total into a TextView. Start,
 * finish and cancel events are only logged.
 */
package com.tencent.qfilemanager.activity;

import android.widget.TextView;

import com.tencent.qfilemanager.filescanner.FileEntry;
import com.tencent.qfilemanager.filescanner.ScanListener;
import com.tencent.qfilemanager.util2.FileUtils;

import java.util.List;

import qrom.component.log.LogUtils;

final class SizeScanListener implements ScanListener {

    final SubViewFragment fragment;
    final TextView sizeView;
    /**
     * Running total of every batch so far. It starts at zero and is never reset, so one instance
     * should serve a single scan.
     */
    private long totalSize;

    SizeScanListener(SubViewFragment fragment, TextView sizeView) {
        this.fragment = fragment;
        this.sizeView = sizeView;
        this.totalSize = 0;
    }

    @Override
    public final void onStart() {
        LogUtils.info("SubViewFragment", "start to scan selected directories to get detailed infomation");
    }

    @Override
    public final void onFound(List result, Object tag) {
        for (FileEntry entry : (List<FileEntry>) result) {
            totalSize += entry.getSize();
        }
        // For example, batches totalling 4096 and then 1024 bytes show 4096 first and 5120 after
        // the second batch.
        sizeView.setText(FileUtils.formatSizeExact(totalSize));
    }

    @Override
    public final void onFinished() {
        LogUtils.info("SubViewFragment", "scan choosed directories finished");
    }

    @Override
    public final void onCanceled() {
        LogUtils.info("SubViewFragment", "scan choosed directories successfully canceled");
    }

}
