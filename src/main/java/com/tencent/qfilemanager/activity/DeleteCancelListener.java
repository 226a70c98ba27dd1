/*
 * Cancel button handler for the delete confirmation dialog; it closes the dialog and deletes
 * nothing, leaving the page's current selection as it was.
 */
package com.tencent.qfilemanager.activity;

import android.view.View;

import com.tencent.qfilemanager.ui.QubeAlertDialogV2;

final class DeleteCancelListener
    implements android.view.View.OnClickListener
{

    final QubeAlertDialogV2 confirmDialog;
    final SubViewFragment subViewFragment;

    DeleteCancelListener(SubViewFragment subviewfragment, QubeAlertDialogV2 qubealertdialogv2)
    {
        subViewFragment = subviewfragment;
        confirmDialog = qubealertdialogv2;
    }

    @Override
    public final void onClick(View view)
    {
        confirmDialog.dismiss();
    }
}
