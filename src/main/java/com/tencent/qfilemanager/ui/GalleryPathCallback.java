package com.tencent.qfilemanager.ui;

import com.tencent.qfilemanager.model.entity.BaseEntity;

final class GalleryPathCallback implements ItemClickListener {
    final GalleryView gallery;

    GalleryPathCallback(GalleryView main) {
        gallery = main;
    }

    /**
     * Ignored in edit mode (isSelectionMode). Otherwise it opens a new BaseEntity built from
     * gallery.entity, with level 4, the tapped path and extra type 2.
     */
    @Override
    public final void onPathSelected(String path) {
        if (gallery.pageListener.isSelectionMode()) {
            return;
        }

        BaseEntity entity = new BaseEntity(gallery.entity);
        entity.setLevel(4);
        entity.setExtraPath(path);
        entity.setExtraType(2);
        gallery.pageListener.pushEntity(entity);
    }
}
