package com.tencent.qfilemanager.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder object to hold children of each item for a list view.
 * 
 */
final class NavigationViewHolder {
    /**
     * Filled once when a row is inflated and reused with that row.
     */
    ImageView icon;
    ImageView checkIcon;   //文件的选择标志
    ImageView favoriteMask;  //文件的favoriyte标识
    TextView nameView;
    TextView configerNameView;   //对于文件夹，文件夹的配置名
    TextView summaryView;
}
