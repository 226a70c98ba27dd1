/*
 * On dialog dismissal, hides the soft keyboard for the dialog's EditText, then calls dismiss on
 * that dialog.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tencent.qfilemanager.util2.InputUtils;

final class EditDismissListener implements DialogInterface.OnDismissListener {
    final SubViewFragment fragment;
    final Context context;
    final EditText editText;
    EditDismissListener(SubViewFragment fragment, Context context, EditText editText) {
        this.fragment = fragment;
        this.context = context;
        this.editText = editText;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        InputUtils.hideKeyboard(context, editText);
        dialog.dismiss();
    }
}
