/*
 * Callback through which a list hands the entity a user picked to its owner.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.model.entity.BaseEntity;

public interface ItemClickCallback
{

    public abstract void onItemSelected(BaseEntity baseentity);
}
