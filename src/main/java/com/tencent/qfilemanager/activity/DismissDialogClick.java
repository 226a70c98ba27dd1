/*
 * Click listener that closes the FileTreeViewDialog it was built with and does nothing else. It
 * neither clears the page selection nor starts a copy.
 */
package com.tencent.qfilemanager.activity;

import android.view.View;

import com.tencent.qfilemanager.ui.FileTreeViewDialog;

final class DismissDialogClick implements View.OnClickListener {

    final SubViewFragment fragment;
    final FileTreeViewDialog dialog;

    DismissDialogClick(SubViewFragment fragment, FileTreeViewDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
