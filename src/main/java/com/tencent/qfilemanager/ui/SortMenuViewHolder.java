/*
 * Holds the title and checkbox image of one sort menu row, built by SortMenuAdapter.
 */
package com.tencent.qfilemanager.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class SortMenuViewHolder {
	TextView title;
	ImageView icon;
}
