/*
 * Click handler for the cancel button of a file-tree dialog; it only dismisses that dialog,
 * leaving the page selection and the fragment untouched.
 */
package com.tencent.qfilemanager.activity;

import android.view.View;

import com.tencent.qfilemanager.ui.FileTreeViewDialog;

final class CancelDialogListener
    implements android.view.View.OnClickListener
{

    final FileTreeViewDialog fileTreeDialog;
    final SubViewFragment subViewFragment;

    CancelDialogListener(SubViewFragment subviewfragment, FileTreeViewDialog filetreeviewdialog)
    {
        subViewFragment = subviewfragment;
        fileTreeDialog = filetreeviewdialog;
    }

    @Override
    public final void onClick(View view)
    {
        fileTreeDialog.dismiss();
    }
}
