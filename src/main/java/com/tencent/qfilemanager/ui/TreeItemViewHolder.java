/*
 * Caches a tree row's icon, title and check views so that FileTreeAdapter can rebind recycled rows
 * without looking them up again.
 */
package com.tencent.qfilemanager.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class TreeItemViewHolder {
    final FileTreeAdapter adapter;
    
    TreeItemViewHolder(FileTreeAdapter adapter) {
        this.adapter = adapter;
    }
    
    ImageView iconView;
    TextView titleView;
    ImageView checkView;
}
