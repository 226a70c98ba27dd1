/*
 * Runnable that moves focus to the given EditText and then shows the soft keyboard through
 * InputUtils. Without the focus request first, the keyboard could attach to a different view.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;
import android.widget.EditText;

import com.tencent.qfilemanager.util2.InputUtils;

final class ShowInputRunnable implements Runnable {

    final SubViewFragment fragment;
    final EditText editText;
    final Context context;

    ShowInputRunnable(SubViewFragment fragment, EditText editText,
            Context context) {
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
