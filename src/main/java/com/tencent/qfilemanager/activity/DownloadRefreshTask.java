/*
 * Loads the download list through SubViewFragment.getDownloadListData in the background step and,
 * in the post step, shows it on the fragment's current page. The list is applied only if the
 * fragment is still on an entity with extra type 4 and its page is a NonSelectableListHolder.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.NonSelectableListHolder;
import com.tencent.qfilemanager.util2.AsyncTaskBase;

import java.util.List;

import qrom.component.log.LogUtils;

final class DownloadRefreshTask extends AsyncTaskBase
{

    final SubViewFragment subViewFragment;

    DownloadRefreshTask(SubViewFragment subviewfragment)
    {
        subViewFragment = subviewfragment;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return loadDownloadList((Void[])aobj);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        showDownloadList((List)obj);
    }

    private List loadDownloadList(Void avoid[])
    {
        return SubViewFragment.getDownloadListData();
    }

    private void showDownloadList(List list)
    {
        BasePageView basepageview = subViewFragment.getCurrentPageView();
        // If currentEntity is null or has changed to another extra type by the time loading ends,
        // the list is discarded and only a log line records it.
        if (subViewFragment.currentEntity != null && subViewFragment.currentEntity.getExtraType() == 4 && (basepageview instanceof NonSelectableListHolder))
        {
            LogUtils.d("SubViewFragment", "refreshDownloadView(), true");
            ((NonSelectableListHolder)basepageview).showFileList(list);
            return;
        } else
        {
            LogUtils.d("SubViewFragment", "refreshDownloadView(), false");
            return;
        }
    }
}
