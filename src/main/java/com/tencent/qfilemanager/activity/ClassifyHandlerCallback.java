/*
 * Forwards search events to the classify fragment's handler as messages: what 1 carries the new
 * query string in obj, and what 2 clears the search, so the work runs later on the handler's
 * looper thread.
 */
package com.tencent.qfilemanager.activity;

import android.os.Message;

import com.tencent.qfilemanager.ui.SearchCallback;

final class ClassifyHandlerCallback
    implements SearchCallback
{

    final ClassifyTabFragment classifyFragment;

    ClassifyHandlerCallback(ClassifyTabFragment classifytabfragment)
    {
        classifyFragment = classifytabfragment;
    }

    @Override
    public final void clearSearch()
    {
        classifyFragment.handler.sendEmptyMessage(2);
    }

    @Override
    public final void onQueryChanged(String s)
    {
        Message message = classifyFragment.handler.obtainMessage(1);
        message.obj = s;
        classifyFragment.handler.sendMessage(message);
    }
}
