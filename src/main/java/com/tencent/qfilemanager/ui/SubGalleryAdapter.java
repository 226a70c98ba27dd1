package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.FileSystemObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over the images of one folder: square thumbnails in three columns, with the
 * favourite mark. resume selects every image and pause clears the selection; the page host hears
 * of both.
 */
final class SubGalleryAdapter extends BaseAdapter {
    private static final int COLUMNS = 3;

    final GallerySubView gallery;
    private Context context;
    private List items = new ArrayList(0);
    private List selectedItems = new ArrayList(0);
    private int itemWidth;
    private int itemHeight;

    /**
     * The cell size comes first, because initImageCache is given it.
     */
    SubGalleryAdapter(GallerySubView view, Context context) {
        gallery = view;
        this.context = context;
        // The grid (layout gallery_sub_view) has three columns, the side margins as padding and
        // the spacing between the columns.
        int margin = context.getResources().getDimensionPixelSize(
                R.dimen.classified_image_gridview_item_margin_horizontal);
        int spacing = context.getResources().getDimensionPixelSize(
                R.dimen.classified_image_gridview_item_horizontalSpacing);
        itemWidth = (gallery.screenWidth - margin * 2 - spacing * (COLUMNS - 1)) / COLUMNS;
        itemHeight = itemWidth;
        gallery.initImageCache(itemWidth, itemHeight);
    }

    /**
     * Keeps a copy; null becomes an empty list. The selection starts over.
     */
    final void setItems(List list) {
        items = list == null ? new ArrayList(0) : new ArrayList(list);
        selectedItems.clear();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    final FileSystemObject getItemAt(int position) {
        return (FileSystemObject) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GallerySubImageView imageView = (GallerySubImageView) convertView;
        if (imageView == null) {
            imageView = new GallerySubImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        FileSystemObject item = getItemAt(position);
        imageView.setFavorite(item.isFavorite());
        gallery.imageCache.load(gallery.createCacheEntry(item.getPath()), imageView);
        return imageView;
    }

    final int getItemWidth() {
        return itemWidth;
    }

    final int getItemHeight() {
        return itemHeight;
    }

    /**
     * Selects every image.
     */
    final void resume() {
        selectedItems = new ArrayList(items);
        if (gallery.pageListener != null) {
            gallery.pageListener.showSelectionMenu(selectedItems, getCount());
        }
    }

    /**
     * Clears the selection.
     */
    final void pause() {
        selectedItems.clear();
        if (gallery.pageListener != null) {
            gallery.pageListener.hideSelectionMenu();
        }
    }

    final List getItems() {
        return new ArrayList(selectedItems);
    }
}
