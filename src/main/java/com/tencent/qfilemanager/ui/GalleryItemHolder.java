/*
 * Holds the views of one gallery cell, kept in its tag for recycling.
 */
package com.tencent.qfilemanager.ui;

import android.widget.TextView;

final class GalleryItemHolder {
    final GalleryView gallery;
    public GalleryImageView iconView;
    public TextView infoView;
    public TextView appNameView;

    GalleryItemHolder(GalleryView main) {
        gallery = main;
    }
}
