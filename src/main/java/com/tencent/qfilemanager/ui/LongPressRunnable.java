/*
 * Runs once a press has been held. It fires the list's long-click listener for the pressed row
 * only if no drag was confirmed and the finger has not moved. Before that it sets longPressed,
 * gives haptic feedback and clears the row's pressed look.
 */
package com.tencent.qfilemanager.ui;

import android.view.HapticFeedbackConstants;

final class LongPressRunnable implements Runnable {
    final FlingerListView listView;
    
    LongPressRunnable(FlingerListView listview) {
        listView = listview;
    }

    public final void run() {
        if (!listView.dragConfirmed && !listView.hasMoved) {
            listView.longPressed = true;
            listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            listView.swipedView.setPressed(false);
            // The row view's id is passed as the item id argument.
            listView.getOnItemLongClickListener()
                    .onItemLongClick(listView, listView.swipedView, listView.pressedPosition,
                            listView.swipedView.getId());
        }
    }

}
