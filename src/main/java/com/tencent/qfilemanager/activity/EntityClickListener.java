/*
 * Forwards a category item tap to the host activity, tagging the entity with tab id 0 first. The
 * context must be a FileManagerActivity, or the cast throws ClassCastException.
 */
package com.tencent.qfilemanager.activity;

import android.content.Context;

import com.tencent.qfilemanager.model.entity.BaseEntity;
import qrom.component.log.LogUtils;

final class EntityClickListener implements ItemClickCallback {
    final ClassifyTabFragment fragment;
    final Context context;

    EntityClickListener(ClassifyTabFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onItemSelected(BaseEntity entity) {
        entity.setTabId(0);
        ((FileManagerActivity) context).onItemClick(entity);
        LogUtils.d("ClassifyTabFragment", entity.toString());
    }
}
