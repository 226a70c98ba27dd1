/*
 * Runnable that gives the EditText focus and then asks InputUtils to show the soft keyboard for
 * it. Focus is requested first so that the keyboard opens for this field.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;
import android.widget.EditText;

import com.tencent.qfilemanager.util2.InputUtils;

final class FocusInputRunnable implements Runnable {

    final SubViewFragment fragment;
    final EditText editText;
    final Context context;

    FocusInputRunnable(SubViewFragment fragment, EditText editText, Context context) {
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
