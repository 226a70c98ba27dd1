/*
 * Reports a failed file command: it hides the fragment's progress dialog and shows a toast picked
 * by error code. Codes 2, 7, 8, 9 and 12 map to search, copy, paste, delete and rename messages.
 * Every other code shows the generic failure text.
 */
package com.tencent.qfilemanager.activity;

import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;

import java.util.ArrayList;

final class CommandFailedRunnable implements Runnable {
    final SubViewFragment fragment;
    final int errorCode;

    CommandFailedRunnable(SubViewFragment fragment, int errorCode) {
        this.fragment = fragment;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        fragment.hideProgressDialog();
        int strRes = R.string.toast_command_failed;
        switch (errorCode) {
            case 1:
                // Code 1 also empties the fragment's list, then still shows the generic toast.
                fragment.refreshListData(new ArrayList<>());
                break;
            case 2:
                strRes = R.string.toast_search_failed;
                break;
            case 7:
                strRes = R.string.toast_copy_failed;
                break;
            case 8:
                strRes = R.string.toast_paste_failed;
                break;
            case 9:
                strRes = R.string.toast_delete_failed;
                break;
            case 12:
                strRes = R.string.toast_rename_failed;
                break;
        }
        Toast.makeText(FileManagerApplication.getInstance(), strRes,
            Toast.LENGTH_SHORT).show();
    }
}
