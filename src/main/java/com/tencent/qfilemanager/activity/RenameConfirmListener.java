/*
 * Confirm handler of the rename dialog: it clears the page selection, validates the typed name,
 * builds the destination path by replacing the item's name at the end of its full path, and asks
 * FileCommands to rename. An invalid name closes the dialog with a long toast instead; every path
 * hides the keyboard and dismisses the dialog.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.command.FileCommands;
import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.QubeAlertDialogV2;
import com.tencent.qfilemanager.util2.InputUtils;

import qrom.component.log.LogUtils;

final class RenameConfirmListener
    implements android.view.View.OnClickListener
{

    final Context context;
    final FileSystemObject entity;
    final EditText nameEditText;
    final BasePageView pageView;
    final QubeAlertDialogV2 renameDialog;
    final SubViewFragment subViewFragment;

    RenameConfirmListener(SubViewFragment subviewfragment, BasePageView basepageview, QubeAlertDialogV2 qubealertdialogv2, Context context1, EditText edittext, FileSystemObject filesystemobject)
    {
        subViewFragment = subviewfragment;
        pageView = basepageview;
        renameDialog = qubealertdialogv2;
        context = context1;
        nameEditText = edittext;
        entity = filesystemobject;
    }

    @Override
    public final void onClick(View view)
    {
        pageView.clearSelection();
        CharSequence input = renameDialog.getInputText();
        String name;
        // A null input text is treated as an empty name, which the pattern below rejects because
        // it needs at least one character.
        if (input == null)
        {
            name = "";
        } else
        {
            name = input.toString();
        }
        // Rejects names with whitespace or reserved characters, and names ending with a dot
        if (!name.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|]*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$"))
        {
            InputUtils.hideKeyboard(context, nameEditText);
            renameDialog.dismiss();
            Toast.makeText(FileManagerApplication.getInstance(), R.string.toast_invalid_filename, Toast.LENGTH_LONG).show();
            return;
        }
        if (!TextUtils.isEmpty(name))
        {
            // getPath() is the item's full path. Example: "/sdcard/a/old.txt" with name "old.txt"
            // gives index 10, so "/sdcard/a/" is kept and the new name is appended.
            String s = entity.getPath();
            // lastIndexOf takes the last occurrence of the name in the path, which is the final
            // segment when the name ends the path.
            int i = s.lastIndexOf(entity.getName());
            s = (new StringBuilder()).append(s.substring(0, i)).append(name).toString();
            try
            {
                LogUtils.d("SubViewFragment", (new StringBuilder("onRename, src=")).append(entity.getPath()).append(", dst=").append(s).toString());
                FileCommands.renameFile(entity.getPath(), s, subViewFragment);
            }
            catch (Throwable throwable)
            {
                // A rename failure is only printed; the keyboard is still hidden and the dialog
                // still closes below.
                throwable.printStackTrace();
            }
        }
        InputUtils.hideKeyboard(context, nameEditText);
        renameDialog.dismiss();
    }
}
