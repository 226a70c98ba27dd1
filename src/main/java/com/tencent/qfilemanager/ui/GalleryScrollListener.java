/*
 * Pauses the gallery's image cache while the grid flings and resumes it for idle or touch
 * scrolling.
 */
package com.tencent.qfilemanager.ui;

import android.widget.AbsListView;

final class GalleryScrollListener implements AbsListView.OnScrollListener {
    final GalleryView gallery;

    GalleryScrollListener(GalleryView view) {
        gallery = view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (gallery.imageCache == null) {
            return;
        }

        // Only the fling state pauses; every other state resumes, and nothing happens before
        // imageCache exists.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            gallery.imageCache.setPaused(true);
        } else {
            gallery.imageCache.setPaused(false);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
