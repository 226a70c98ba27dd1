/*
 * Confirm handler for the compress dialog. It clears the page selection and checks the typed
 * archive name against a file-name pattern. An invalid name closes the dialog and shows a toast. A
 * valid name hides the keyboard, closes the dialog, shows the fragment's compress progress for the
 * number of selected items and starts the compression. The code returned by
 * FileCommands.compressFiles is stored as the progress dialog's program id.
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
import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.QubeAlertDialogV2;
import com.tencent.qfilemanager.util2.InputUtils;

import java.util.List;

import qrom.component.log.LogUtils;

final class CompressConfirmClick implements View.OnClickListener {

    final SubViewFragment fragment;
    final BasePageView view;
    final QubeAlertDialogV2 dialog;
    final Context context;
    final EditText editText;
    final List selectedItems;

    CompressConfirmClick(SubViewFragment fragment, BasePageView view,
            QubeAlertDialogV2 dialog, Context context, EditText editText, List selectedItems) {
        this.fragment = fragment;
        this.view = view;
        this.dialog = dialog;
        this.context = context;
        this.editText = editText;
        this.selectedItems = selectedItems;
    }

    @Override
    public final void onClick(View v) {
        view.clearSelection();
        CharSequence inputChars = dialog.getInputText();
        // A null input becomes the empty string. The pattern needs at least one character, so
        // empty input gets the invalid-name toast.
        String input = (inputChars == null) ? "" : inputChars.toString();
        // The last character also may not be a dot. For example, "photos.zip" passes, "photos."
        // fails on the final dot and "my photos" fails on the space.
        if (!input.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|]*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$")) { // 文件名非法字符过滤 [\\s\\\\/:\\*\\?\\\"<>\\|]
            InputUtils.hideKeyboard(context, editText);
            dialog.dismiss();
            Toast.makeText(FileManagerApplication.getInstance(),
                    R.string.toast_invalid_filename, Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(input)) {
            try {
                InputUtils.hideKeyboard(context, editText);
                dialog.dismiss();

                // The progress dialog is shown before the command starts, so it already exists
                // when setProgramId links it to the returned code.
                fragment.progressDialogManager.showCompressDialog(selectedItems.size());

                LogUtils.debug("SubViewFragment", "onCompress, list.size()="
                        + selectedItems.size() + ", input=" + input);

                int errCode = FileCommands.compressFiles(selectedItems, input, fragment);
                fragment.progressDialogManager.setProgramId(errCode);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
