/*
 * Shows a short toast that a file could not be opened, using the application instance as context
 * so the toast does not depend on the fragment.
 */
package com.tencent.qfilemanager.activity;

import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;

final class OpenFailedToastRunnable
    implements Runnable
{

    final SubViewFragment subViewFragment;

    OpenFailedToastRunnable(SubViewFragment subviewfragment)
    {
        subViewFragment = subviewfragment;
    }

    @Override
    public final void run()
    {
        Toast.makeText(FileManagerApplication.getInstance(), R.string.toast_open_failed, Toast.LENGTH_SHORT).show();
    }
}
