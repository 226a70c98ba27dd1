/*
 * Dismiss listener for the details dialog. It logs the dismissal and asks the DirectoryScanner it
 * was built with to cancel, so every way of closing the dialog triggers that cancel.
 */
package com.tencent.qfilemanager.activity;

import android.content.DialogInterface;

import com.tencent.qfilemanager.filescanner.DirectoryScanner;

import qrom.component.log.LogUtils;

final class CancelScanOnDismiss implements DialogInterface.OnDismissListener {

    final SubViewFragment fragment;
    final DirectoryScanner scanner;

    CancelScanOnDismiss(SubViewFragment fragment, DirectoryScanner scanner) {
        this.fragment = fragment;
        this.scanner = scanner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        LogUtils.info("SubViewFragment", "detail dialog dismissed, try cancel directory scan");
        scanner.cancel();
    }

}
