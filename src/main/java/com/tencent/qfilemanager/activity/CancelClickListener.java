/*
 * Closes an input dialog on cancel, hiding the soft keyboard for the dialog's EditText before
 * dismissing it.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.tencent.qfilemanager.ui.QubeAlertDialogV2;
import com.tencent.qfilemanager.util2.InputUtils;

final class CancelClickListener implements View.OnClickListener {
    final SubViewFragment fragment;
    final Context context;
    final EditText editText;
    final QubeAlertDialogV2 dialog;

    CancelClickListener(SubViewFragment fragment, Context context,
            EditText editText, QubeAlertDialogV2 dialog) {
        this.fragment = fragment;
        this.context = context;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The keyboard is hidden before dismiss, while the EditText is still attached to a showing
        // window.
        InputUtils.hideKeyboard(context, editText);
        dialog.dismiss();
    }
}
