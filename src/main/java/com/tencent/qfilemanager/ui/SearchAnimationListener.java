package com.tencent.qfilemanager.ui;

import android.view.animation.Animation;

/**
 * The page counts as loading while its loading animation runs; clearAnimation ends it.
 */
final class SearchAnimationListener implements Animation.AnimationListener {
    final BasePageView page;

    SearchAnimationListener(BasePageView view) {
        page = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        page.loading = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        page.loading = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
