/*
 * Focuses the EditText and then shows the soft keyboard for it. Focus is requested first, so the
 * keyboard targets this field.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;
import android.widget.EditText;

import com.tencent.qfilemanager.util2.InputUtils;

final class FocusEditTextRunnable implements Runnable {
    final SubViewFragment fragment;
    final EditText editText;
    final Context context;

    FocusEditTextRunnable(SubViewFragment fragment, EditText editText, Context context) {
        this.fragment = fragment;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final void run() {
        editText.requestFocus();
        InputUtils.showKeyboard(context, editText);
    }
}
