/*
 * Caches the five child views of one navigation details row, kept in the row's tag for reuse.
 */
package com.tencent.qfilemanager.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class NavigationItemHolder {
    final NavigationDetailsAdapter adapter;
    public ImageView iconView;
    public ImageView favoriteMask;
    public ImageView checkView;
    public TextView nameView;
    public TextView summaryView;

    NavigationItemHolder(NavigationDetailsAdapter a) {
        adapter = a;
    }
}
