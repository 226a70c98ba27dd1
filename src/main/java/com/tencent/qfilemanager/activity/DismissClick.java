/*
 * Click listener that dismisses the fragment's detailsDialog, which is read from the fragment at
 * click time rather than captured.
 */
package com.tencent.qfilemanager.activity;

import android.view.View;

final class DismissClick implements View.OnClickListener {

    final SubViewFragment fragment;

    DismissClick(SubViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.detailsDialog.dismiss();
    }

}
