/*
 * Links the grid's scroll state to gallery.imageCache.
 */
package com.tencent.qfilemanager.ui;

import android.widget.AbsListView;

/**
 * Pauses the image loads of a gallery sub page while its grid flings.
 */
final class SubScrollListener implements AbsListView.OnScrollListener {
    final GallerySubView gallery;

    SubScrollListener(GallerySubView view) {
        gallery = view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The cache may not exist yet; the event is then ignored.
        if (gallery.imageCache == null) {
            return;
        }
        // Loads pause only during SCROLL_STATE_FLING; touch scrolling and idle both resume them.
        gallery.imageCache.setPaused(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
