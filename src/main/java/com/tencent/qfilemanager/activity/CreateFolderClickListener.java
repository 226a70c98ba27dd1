/*
 * Validates a new folder name from a dialog and asks FileCommands to create it under the
 * fragment's current directory. A name the pattern rejects closes the dialog with an invalid-name
 * toast. Otherwise the keyboard is hidden and the dialog closed after the attempt.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.command.FileCommands;
import com.tencent.qfilemanager.ui.QubeAlertDialogV2;
import com.tencent.qfilemanager.util2.InputUtils;
import qrom.component.log.LogUtils;

import java.io.File;

final class CreateFolderClickListener implements View.OnClickListener {
    final SubViewFragment fragment;
    final QubeAlertDialogV2 dialog;
    final Context context;
    final EditText editText;

    CreateFolderClickListener(SubViewFragment fragment,
            QubeAlertDialogV2 dialog, Context context, EditText editText) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        CharSequence input = dialog.getInputText();
        // A null input becomes "", which the pattern rejects because its last character class
        // needs one character. For example, "photos" and "a.b" pass, while "a." and "my files"
        // fail.
        String filename = input == null ? "" : input.toString();
        // reject names with whitespace, reserved characters or a trailing dot
        if (!filename.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|]*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$")) {

            InputUtils.hideKeyboard(context, editText);
            dialog.dismiss();
            Toast.makeText(FileManagerApplication.getInstance(),
                    R.string.toast_invalid_filename, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (!TextUtils.isEmpty(filename)) {
            // The path is joined with the platform separator, e.g. extra path /sdcard/DCIM and
            // name new give /sdcard/DCIM/new.
            String fullPath = fragment.currentEntity.getExtraPath()
                    + File.separator + filename;
            try {
                LogUtils.d("SubViewFragment", "onCreateFolder, fullPath=" + fullPath);
                FileCommands.createDirectory(fullPath, fragment);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        InputUtils.hideKeyboard(context, editText);
        dialog.dismiss();
    }
}
