package com.tencent.qfilemanager.ui;

final class ItemLongClickRunnable implements Runnable {
    final FlingerListView listView;
    final PressHolder holder;
    
    ItemLongClickRunnable(FlingerListView listview, PressHolder pressholder) {
        listView = listview;
        holder = pressholder;
    }

    /**
     * swipedView must be non-null when this runs.
     */
    public final void run() {
        // Only the view id is read; no listener is notified here.
        listView.swipedView.getId();
    }

}
