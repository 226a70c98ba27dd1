/*
 * Holds the row view being pressed for a FlingerListView.
 */
package com.tencent.qfilemanager.ui;

import android.view.View;

final class PressHolder {
    final FlingerListView listView;
    View itemView;
    
    public PressHolder(FlingerListView listView) {
        this.listView = listView;
    }
}
