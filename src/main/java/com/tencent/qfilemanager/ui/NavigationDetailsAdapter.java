/*
 * A list adapter over holder.fileList, read live rather than copied. Changes to that list show at
 * the next getCount or getView call. Each row shows a FileIconInfo's icon, title and subtitle
 * through a cached NavigationItemHolder.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.FileIconInfo;

final class NavigationDetailsAdapter extends BaseAdapter {
    final NonSelectableListHolder holder;

    NavigationDetailsAdapter(NonSelectableListHolder holder) {
        this.holder = holder;
    }

    @Override
    public final int getCount() {
        // A null list gives 0 rows.
        return holder.fileList != null ? holder.fileList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Elements must be FileIconInfo, or the cast fails.
        return holder.fileList != null ? (FileIconInfo) (holder.fileList.get(position)) : null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NavigationItemHolder tag;
        // Views are looked up once per inflated row and reused through the row's tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) holder.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.navigation_view_details_item, parent, false);

            tag = new NavigationItemHolder(this);

            tag.iconView = (ImageView) convertView.findViewById(R.id.navigation_view_item_icon);
            tag.favoriteMask = (ImageView) convertView
                    .findViewById(R.id.navigation_view_item_favorite_mask);
            tag.checkView = (ImageView) convertView.findViewById(R.id.navigation_view_item_check);
            tag.nameView = (TextView) convertView.findViewById(R.id.navigation_view_item_name);
            tag.summaryView = (TextView) convertView
                    .findViewById(R.id.navigation_view_item_summary);

            // The favorite mask and check are hidden at inflation and this adapter never shows
            // them, so recycled rows keep them hidden.
            tag.favoriteMask.setVisibility(View.GONE);
            tag.checkView.setVisibility(View.GONE);

            convertView.setTag(tag);
        } else {
            tag = (NavigationItemHolder) convertView.getTag();
        }

        // getView runs only for positions below getCount, so fileList is non-null here.
        FileIconInfo entity = (FileIconInfo) (holder.fileList.get(position));
        tag.iconView.setImageDrawable(entity.getIcon());
        tag.nameView.setText(entity.getTitle());
        tag.summaryView.setText(entity.getSubtitle());

        return convertView;
    }
}
