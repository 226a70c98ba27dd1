/*
 * Receives search view events for SubViewFragment: clearing hides the search view, and a new query
 * becomes a level-5 search-result entity that is placed on the history stack and then searched.
 */
package com.tencent.qfilemanager.activity;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.SearchCallback;

import qrom.component.log.LogUtils;

final class SearchViewCallback
    implements SearchCallback
{

    final SubViewFragment subViewFragment;

    SearchViewCallback(SubViewFragment subviewfragment)
    {
        subViewFragment = subviewfragment;
    }

    @Override
    public final void clearSearch()
    {
        subViewFragment.mSearchView.setVisibility(View.GONE);
    }

    @Override
    public final void onQueryChanged(String s)
    {
        BaseEntity baseentity = new BaseEntity(11, subViewFragment.resources.getString(R.string.search_result_name));
        baseentity.setExtraType(14);
        // The entity's extra info is the fragment's stored searchKeyword, not the query string
        // passed in.
        baseentity.setExtraInfo(subViewFragment.searchKeyword);
        baseentity.setLevel(5);
        clearSearch();
        // When the current entity is already level 5, the stack is popped to level 5 with
        // suppressPopRefresh cleared and the entity is pushed without pushEntityView; otherwise
        // pushEntityView opens it.
        if (subViewFragment.currentEntity.getLevel() == 5)
        {
            subViewFragment.suppressPopRefresh = false;
            subViewFragment.popHistoryToLevel(5);
            subViewFragment.historyStack.push(baseentity);
        } else
        {
            subViewFragment.pushEntityView(baseentity, true);
        }
        subViewFragment.currentEntity = baseentity;
        BasePageView basepageview = subViewFragment.getCurrentPageView();
        if (!TextUtils.isEmpty(baseentity.getExtraName()))
        {
            basepageview.getTitleView().setText(baseentity.getExtraName());
        }
        // The search runs with the query string after currentEntity and the page title are set.
        subViewFragment.doSearch(s);
        LogUtils.d("SubViewFragment", (new StringBuilder("showSearchView(), \u5165\u6808entity: ")).append(subViewFragment.currentEntity.toString()).toString());
    }
}
