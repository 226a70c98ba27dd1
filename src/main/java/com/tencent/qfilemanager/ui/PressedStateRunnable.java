/*
 * Updates the swiped row's look: it shows the row pressed while a touch is pending on the list and
 * clears that look otherwise.
 */
package com.tencent.qfilemanager.ui;

final class PressedStateRunnable implements Runnable {
    final FlingerListView listView;
    
    PressedStateRunnable(FlingerListView listview) {
        listView = listview;
    }

    public final void run() {
        if (listView.touchPending) {
            listView.swipedView.setPressed(true);
        } else {
            listView.swipedView.setPressed(false);
        }
    }

}
