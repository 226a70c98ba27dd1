/*
 * Callback for a long press on a list row, with AdapterView's long-click parameters.
 */
package com.tencent.qfilemanager.ui;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongPressListener {

    boolean onItemLongClick(AdapterView parent, View view, int position, long id);
}
