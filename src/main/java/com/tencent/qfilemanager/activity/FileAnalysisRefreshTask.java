/*
 * Background-loads the file analysis list from SubViewFragment.getFileAnalysisListData, then hands
 * it to the current page in the post step. Fragment state is read only after loading, so the check
 * sees where the user is at that time.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.NonSelectableListHolder;
import com.tencent.qfilemanager.util2.AsyncTaskBase;

import java.util.List;

import qrom.component.log.LogUtils;

final class FileAnalysisRefreshTask extends AsyncTaskBase
{

    final SubViewFragment subViewFragment;

    FileAnalysisRefreshTask(SubViewFragment subviewfragment)
    {
        subViewFragment = subviewfragment;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return loadFileAnalysisList((Void[])aobj);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        showFileAnalysisList((List)obj);
    }

    private List loadFileAnalysisList(Void avoid[])
    {
        return SubViewFragment.getFileAnalysisListData();
    }

    private void showFileAnalysisList(List list)
    {
        BasePageView basepageview = subViewFragment.getCurrentPageView();
        // The list applies only while currentEntity is non-null with extra type 3 and the page is
        // a NonSelectableListHolder; otherwise it is discarded with a log line.
        if (subViewFragment.currentEntity != null && subViewFragment.currentEntity.getExtraType() == 3 && (basepageview instanceof NonSelectableListHolder))
        {
            LogUtils.d("SubViewFragment", "refreshFileAnalysisView(), true");
            ((NonSelectableListHolder)basepageview).showFileList(list);
            return;
        } else
        {
            LogUtils.d("SubViewFragment", "refreshFileAnalysisView(), false");
            return;
        }
    }
}
