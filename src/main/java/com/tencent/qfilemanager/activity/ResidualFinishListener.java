/*
 * When the residual file scan reports it has finished, logs it and tells the SubViewFragment to
 * load its residual files.
 */
package com.tencent.qfilemanager.activity;

import com.tencent.qfilemanager.cache.ResidualListener;

import qrom.component.log.LogUtils;

final class ResidualFinishListener
    implements ResidualListener
{

    final SubViewFragment subViewFragment;

    ResidualFinishListener(SubViewFragment subviewfragment)
    {
        subViewFragment = subviewfragment;
    }

    @Override
    public final void onFinish()
    {
        LogUtils.d("ResidualListener", "onFinish().");
        subViewFragment.loadResidualFiles();
    }
}
