/*
 * Dismiss listener that hides the soft keyboard bound to the given EditText when its dialog
 * closes, then calls dismiss on the dialog passed to the callback. The text in the field is not
 * touched.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tencent.qfilemanager.util2.InputUtils;

final class ClearInputOnDismiss implements DialogInterface.OnDismissListener {

    final SubViewFragment fragment;
    final Context context;
    final EditText editText;

    ClearInputOnDismiss(SubViewFragment fragment, Context context, EditText editText) {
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
