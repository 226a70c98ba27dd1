/*
 * Cancel handler for the rename dialog: it hides the soft keyboard tied to the name field and then
 * dismisses the dialog, without renaming anything.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.tencent.qfilemanager.ui.QubeAlertDialogV2;
import com.tencent.qfilemanager.util2.InputUtils;

final class CancelRenameListener
    implements android.view.View.OnClickListener
{

    final Context context;
    final EditText nameEditText;
    final QubeAlertDialogV2 renameDialog;
    final SubViewFragment subViewFragment;

    CancelRenameListener(SubViewFragment subviewfragment, Context context1, EditText edittext, QubeAlertDialogV2 qubealertdialogv2)
    {
        subViewFragment = subviewfragment;
        context = context1;
        nameEditText = edittext;
        renameDialog = qubealertdialogv2;
    }

    @Override
    public final void onClick(View view)
    {
        // The keyboard is hidden through the context and edit text the constructor captured along
        // with the dialog.
        InputUtils.hideKeyboard(context, nameEditText);
        renameDialog.dismiss();
    }
}
