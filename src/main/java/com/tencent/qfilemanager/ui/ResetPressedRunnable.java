/*
 * Clears the pressed look of the list's current swiped row when run.
 */
package com.tencent.qfilemanager.ui;

final class ResetPressedRunnable implements Runnable {
    final FlingerListView listView;
    
    ResetPressedRunnable(FlingerListView listView) {
        this.listView = listView;
    }
    public void run() {
        listView.swipedView.setPressed(false); 
    }

}
