/*
 * Binds FileRecords to two-column gallery cells. measureItems sizes each cell from the screen
 * width and dimension resources, and the constructor passes that size to the gallery's image
 * cache. getView fills recycled cells through GalleryItemHolder and points each select icon back
 * to this adapter, whose onClick maps the icon's position tag to a record and toggles it. Toggling
 * keeps record.selected, the cell's look and the gallery's shared selectedEntities list in step,
 * then tells gallery.pageListener to show or hide the selection menu.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.FileRecord;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over FileRecords, where record.selected holds a cell's selection. The adapter is
 * also the click listener for every cell's select icon.
 */
final class GalleryAdapter extends BaseAdapter
        implements View.OnClickListener {
    final GalleryView gallery;
    private Drawable selectedIcon;
    private Drawable unselectedIcon;
    private Context context;
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Holds a private copy made by setItems; it is null until the first setItems call, and
     * getCount reports 0 until then.
     */
    private List items;
    private int itemWidth;
    private int itemHeight;

    public GalleryAdapter(GalleryView view, Context context) {
        gallery = view;
        this.context = context;
        // itemWidth and itemHeight are zero until measureItems runs, so it must come before
        // initImageCache.
        measureItems();
        gallery.initImageCache(itemWidth, itemHeight);
        selectedIcon = this.context.getResources().getDrawable(
                R.drawable.classified_folder_gallery_selected_icon);
        unselectedIcon = this.context.getResources().getDrawable(
                R.drawable.classified_folder_gallery_unselected_icon);
    }

    /**
     * A null argument becomes an empty list. Otherwise the list is copied, so the caller's later
     * edits reach the adapter only through another setItems call.
     */
    public final void setItems(List items) {
        if (items == null) {
            this.items = new ArrayList(0);
        } else {
            this.items = new ArrayList(items);
        }
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    /**
     * An index outside the list throws from the list's get, and an element that is not a
     * FileRecord fails the cast.
     */
    private FileRecord getItemAt(int position) {
        if (items == null) {
            return null;
        } else {
            return (FileRecord) items.get(position);
        }
    }

    @Override
    public final long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup container) {
        GalleryItemHolder holder;
        // A new cell is inflated and its views are cached in a holder tag; a recycled cell reuses
        // that holder and keeps the layout params set at creation.
        if (convertView == null) {
            LayoutInflater buttlerInflater = LayoutInflater.from(gallery.getContext());
            convertView = buttlerInflater.inflate(R.layout.gallery_item_view, null);

            holder = new GalleryItemHolder(gallery);
            holder.iconView = (GalleryImageView) convertView.findViewById(R.id.gallery_item_icon);
            holder.infoView = (TextView) convertView.findViewById(R.id.image_item_info);
            holder.appNameView = (TextView) convertView.findViewById(R.id.image_item_app_name);
            convertView.setTag(holder);

            holder.iconView.setLayoutParams(itemLayoutParams);
        } else {
            holder = (GalleryItemHolder) convertView.getTag();
        }

        // getView is called only for positions below getCount, so items is already set here.
        FileRecord record = (FileRecord) items.get(position);
        if (record != null) {
            holder.iconView.setItemListener(record.path, gallery.pathCallback);
            holder.iconView.setFavoriteVisible(record.favorite);
            holder.iconView.setSelectIconVisible(true);
            holder.iconView.setSelectClickListener(this);
            // toggleSelection later flips record.selected and swaps the icon directly.
            int resId = record.selected ? R.drawable.classified_folder_gallery_selected_icon :
                                   R.drawable.classified_folder_gallery_unselected_icon;
            holder.iconView.setSelectIconResource(resId);
            // The position tag is what onClick reads to find this cell's record.
            holder.iconView.setSelectTag(Integer.valueOf(position));
            holder.iconView.setSelectTag(Integer.valueOf(position));

            gallery.setCountText(holder.infoView, record.name, record.count);
            // The path is normalized before the display-name lookup, so the lookup sees the same
            // form of path for every record.
            String newPath = FileUtils2.normalizePath(record.path);
            String displayName = FileManagerApplication.getInstance().getConfigerManager().getAnnoName(newPath, false);
            holder.appNameView.setText(displayName);

            // The thumbnail goes through the gallery's image cache into the cell's image view,
            // which a recycled cell reuses.
            gallery.imageCache.load(gallery.createCacheEntry(record.thumbnailPath), holder.iconView.getImage());
        }

        return convertView;
    }

    /**
     * Example: with screenWidth 1080, margin 30 and spacing 20, each cell is (1080 - 60 - 20) / 2
     * = 500 pixels wide. Integer division drops any odd pixel, and the height comes directly from
     * a dimension resource.
     */
    private void measureItems() {
        final int leftMargin = gallery.getResources().getDimensionPixelSize(
                                R.dimen.classified_image_gridview_item_margin_horizontal);
        final int spacing = gallery.getResources().getDimensionPixelSize(
                R.dimen.classified_image_gridview_item_horizontalSpacing);
        this.itemWidth =
                (gallery.screenWidth - (leftMargin * 2) - spacing) / 2;
        itemHeight = gallery.getResources().getDimensionPixelSize(
                R.dimen.classified_image_gridview_item_icon_height);

        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
    }

    public final int getItemHeight() {
        return itemHeight;
    }

    public final int getItemWidth() {
        return itemWidth;
    }

    /**
     * Clicks from views other than the select icon are ignored by the switch. The tag must be the
     * Integer position set in getView, or the cast fails.
     */
    @Override
    public final void onClick(View view) {
        final int mask = ((Integer) view.getTag()).intValue();
        FileRecord record = getItemAt(mask);

        switch (view.getId()) {
        case R.id.image_item_select_icon:
            toggleSelection(view, record);
            break;
        }

    }

    /**
     * A record is toggled only if a FileSystemObject can be built for its path. If the build
     * fails, the flip is undone and neither the view nor the list changes.
     */
    private void toggleSelection(View view, FileRecord record) {
        if (record == null) {
            return;
        }

        record.selected = !record.selected;

        // The shared list is created on first use, because the gallery may not have one yet.
        if (gallery.selectedEntities == null) {
            gallery.selectedEntities = new ArrayList();
        }

        File file = new File(record.path);
        FileSystemObject entity = FileUtils.createFileEntry(file, null, file.isHidden());
        if (entity == null) {
            record.selected = !record.selected;
            return;
        } else {
            // The entity takes the record's favorite flag before it is stored in or matched
            // against the list.
            entity.setFavorite(record.favorite);
        }

        // The select icon's parent is the cell container, whose selected state mirrors
        // record.selected.
        View containerView = (View) view.getParent();
        containerView.setSelected(record.selected);

        ImageView imageView = (ImageView) view;
        if (record.selected) {
            imageView.setImageDrawable(selectedIcon);
        } else {
            imageView.setImageDrawable(unselectedIcon);
        }

        if (record.selected) {
            // The contains checks keep the list free of duplicates, and they depend on how
            // FileSystemObject compares entities.
            if (!gallery.selectedEntities.contains(entity)) {
                gallery.selectedEntities.add(entity);
            }
        } else {
            if (gallery.selectedEntities.contains(entity)) {
                gallery.selectedEntities.remove(entity);
            }
        }

        // With no listener nothing is notified. Otherwise the menu gets the selection and the
        // adapter's total count, or is hidden once the selection is empty.
        if (gallery.pageListener != null) {
            if (gallery.selectedEntities.size() != 0) {
                gallery.pageListener.showSelectionMenu(gallery.selectedEntities,
                        gallery.adapter.getCount());
            } else {
                gallery.pageListener.hideSelectionMenu();
            }
        }
    }
}
