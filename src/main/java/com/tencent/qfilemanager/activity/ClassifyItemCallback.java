/*
 * Tags a chosen entity with tab id 1 and hands it to the hosting activity's onItemClick.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;

import com.tencent.qfilemanager.model.entity.BaseEntity;

final class ClassifyItemCallback
    implements ItemClickCallback
{

    final ClassifyTabFragment classifyFragment;
    final Context context;

    ClassifyItemCallback(ClassifyTabFragment classifytabfragment, Context context1)
    {
        classifyFragment = classifytabfragment;
        context = context1;
    }

    @Override
    public final void onItemSelected(BaseEntity baseentity)
    {
        // The tab id is set before the hand-off so onItemClick sees it; the context given to the
        // constructor must be a FileManagerActivity or the cast below throws ClassCastException.
        baseentity.setTabId(1);
        ((FileManagerActivity)context).onItemClick(baseentity);
    }
}
