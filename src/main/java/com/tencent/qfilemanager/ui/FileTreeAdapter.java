/*
 * Supplies rows for a folder tree list from a list of DisplayItem nodes. Each row is indented by
 * its node's depth and shows an open or closed folder icon plus a radio-style check icon. Tapping
 * the check icon selects that node: the previous selection is cleared, the new node is marked, its
 * path is written into the owning FileTreeView's currentPath, and the list is asked to redraw.
 * setItems must be called before the list asks for a count, because getCount reads the list
 * directly.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.DisplayItem;

import java.util.List;

final class FileTreeAdapter extends BaseAdapter implements OnClickListener {
    final FileTreeView treeView;
    private LayoutInflater inflater;
    /**
     * The node this adapter marked selected most recently; it is null until the first tap.
     */
    private DisplayItem selectedItem;
    /** The items. */
    private List items;
    
    private int folderIcon;
    private int folderOpenedIcon;
    private int checkedIcon;
    private int uncheckedIcon;

    /**
     * The list is stored by reference, so changes the caller makes later show up at the next
     * redraw.
     */
    public void setItems(List list) {
        items = list;
    }

    public List getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * The cast is unchecked, so every element must be a DisplayItem.
     */
    public DisplayItem getNode(int position) {
        return (DisplayItem) items.get(position);
    }

    public Object getItem(int position) {
        return getNode(position);
    }

    /**
     * Ids are positions, so they do not stay stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the convertView that the list passes in, together with its TreeItemViewHolder tag, so
     * the three view lookups run only for newly inflated rows.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeItemViewHolder item;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.file_directory_tree_item, null);
            item = new TreeItemViewHolder(this);
            item.titleView = (TextView) convertView
                    .findViewById(R.id.text);
            item.iconView = (ImageView) convertView
                    .findViewById(R.id.icon);
            item.checkView = (ImageView) convertView
                    .findViewById(R.id.check_box);
            convertView.setTag(item);
        } else {
            item = (TreeItemViewHolder) convertView.getTag();
        }
        // Every bound property is set on each call, so a recycled row keeps nothing from the item
        // it showed before.
        item.iconView.setVisibility(View.VISIBLE);
        DisplayItem fileNode = (DisplayItem) items.get(position);
        int depth = fileNode.getDepth();
        // Indent grows with depth: depth 0 gives 24 px of left padding and depth 2 gives 92
        // px; top and bottom padding are kept and right is reset to 0.
        item.iconView.setPadding(depth * 34 + 24, item.iconView
                .getPaddingTop() , 0, item.iconView.getPaddingBottom());
        item.titleView.setText(fileNode.getTitle());
        if(fileNode.isExpanded()){
            item.iconView.setImageResource(folderOpenedIcon);
        } else {
            item.iconView.setImageResource(folderIcon);
        }
        
        // The row position is stored in the check view's tag so that onClick can find the node. It
        // is rewritten on every bind because recycled views move between positions.
        item.checkView.setOnClickListener(this);
        item.checkView.setTag(position);
        
        // The selected flag marks the single chosen row, drawn with the checked icon.
        if(fileNode.isSelected()) {
            item.checkView.setImageResource(checkedIcon);
        } else {
            item.checkView.setImageResource(uncheckedIcon);
        }
        
        return convertView;
    }
    
    public FileTreeAdapter(FileTreeView treeView, Context context) {
        super();
        this.treeView = treeView;
        inflater = LayoutInflater.from(context);
        folderIcon = R.drawable.ic_folder_default;
        folderOpenedIcon = R.drawable.ic_folder_opened;
        checkedIcon = R.drawable.radio_btn_icon_selected;
        uncheckedIcon = R.drawable.radio_btn_icon_normal;
    }
    
    /**
     * Only the check box id is acted on; the node is looked up for any view first, so that view
     * must carry an Integer tag.
     */
    public void onClick(View v) {
        DisplayItem fileNode = getNode((Integer) v.getTag());

        switch(v.getId()) {
        case R.id.check_box:
            selectItem(v, fileNode);
            break;
        }
    }
    
    public DisplayItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(DisplayItem selectedItem) {
        this.selectedItem = selectedItem;
    }
    
    private void selectItem(View v, DisplayItem fileNode) {
        treeView.currentPath = fileNode.getPath();
        DisplayItem selected = getSelectedItem();
        // The selection is null before the first tap. Choosing the node that is already selected
        // clears its flag and then sets it again, so it stays selected.
        if(selected != null) {
            selected.setSelected(false);
        }
        fileNode.setSelected(true);
        setSelectedItem(fileNode);
        // Rebinds the visible rows so the old and new rows swap their check icons.
        super.notifyDataSetChanged();
    }
    
}
