/*
 * Shows a directory tree as one flat list in which each node's depth places it under its parent,
 * children following their parent contiguously. initTree creates a FileTreeAdapter and runs a
 * VolumeLoadTask to fill it. A click makes the tapped node the single selected one and records its
 * path. It then either removes that node's subtree or expands it. Expanding first strips every
 * deeper node in the whole list, so only one branch per level stays open, then inserts the node's
 * sorted subdirectories. Every change replaces the adapter's items with a fresh copy and notifies
 * the list.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.qfilemanager.model.DisplayItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows the directory tree in one flat list. Each node knows its depth, whether it is expanded,
 * and whether it is the single selected node.
 */
public class FileTreeView extends ListView implements AdapterView.OnItemClickListener {

    /**
     * Path of the last tapped node; null until the first click.
     */
    String currentPath;

    public FileTreeView(Context context) {
        super(context);
        initTree();
    }

    public FileTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTree();
    }

    public FileTreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTree();
    }

    private void initTree() {
        setOnItemClickListener(this);
        setDividerHeight(1);
        FileTreeAdapter adapter = new FileTreeAdapter(this, getContext());
        final VolumeLoadTask task = new VolumeLoadTask(this, adapter);
        task.execute(new Void[0]);
    }

    public final String getCurrentPath() {
        return currentPath;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        FileTreeAdapter adapter = (FileTreeAdapter) parent.getAdapter();
        DisplayItem item = adapter.getNode(position);
        currentPath = item.getPath();
        DisplayItem selected = adapter.getSelectedItem();
        if (selected != null) {
            selected.setSelected(false);
        }
        item.setSelected(true);
        adapter.setSelectedItem(item);
        if (item.isExpanded()) {
            // Collapse: drop every following node that is nested deeper than this one
            item.setExpanded(false);
            // Descendants are exactly the consecutive following nodes with greater depth. For
            // example, in [A(0), A1(1), A1a(2), B(0)], clicking A removes A1 and A1a and stops at
            // B.
            int nextIndex = position + 1;
            List<DisplayItem> items = new ArrayList<DisplayItem>();
            while (nextIndex < adapter.getCount() &&
                    item.getDepth() < adapter.getNode(nextIndex).getDepth()) {
                items.add(adapter.getNode(nextIndex));
                nextIndex++;
            }
            List<DisplayItem> adapterItem = adapter.getItems();
            adapterItem.removeAll(items);
            adapter.setItems(new ArrayList(adapterItem));
            adapter.notifyDataSetChanged();
        } else {
            // Expand: close other branches of the same level, then insert the child directories
            item.setExpanded(true);
            int depth = item.getDepth();
            int newDepth = depth + 1;
            int listPosition = position;
            List<DisplayItem> adapterItem = adapter.getItems();
            List<DisplayItem> items = new ArrayList<DisplayItem>();
            // Every node deeper than the clicked one is dropped, including children of other
            // branches. listPosition counts down once for each dropped node above the click, so it
            // ends up as the clicked node's index after removal. For example, in [A(0), A1(1),
            // B(0)], clicking B at 2 removes A1 and listPosition becomes 1.
            for (int i = 0; i < adapter.getCount(); i++) {
                DisplayItem singleItem = adapter.getNode(i);
                if (depth < singleItem.getDepth()) {
                    items.add(adapter.getNode(i));
                    if (i < position) {
                        listPosition--;
                    }
                } else if (depth == singleItem.getDepth() && i != position) {
                    singleItem.setExpanded(false);
                }
            }
            adapterItem.removeAll(items);
            File currentFile = new File(item.getPath());
            File[] files = currentFile.listFiles();
            // A null result from listFiles, such as for an unreadable directory, or an empty one,
            // adds no children, but the node stays marked as expanded.
            if (files != null && files.length > 0) {
                List<File> sorts = Arrays.asList(files);
                sortFiles(sorts);
                int count = 0;
                for (int i = 0; i < sorts.size(); i++) {
                    // Only directories become nodes; files are skipped, and count keeps the
                    // inserted directories in sorted order right after the clicked node.
                    if (sorts.get(i).isDirectory()) {
                        DisplayItem currentItem = new DisplayItem(sorts.get(i)
                                .getName(), sorts.get(i).getAbsolutePath(), newDepth, false);
                        adapterItem.add(count + listPosition + 1, currentItem);
                        count++;
                    }
                }
            }
            adapter.setItems(new ArrayList(adapterItem));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts the list in place; Arrays.asList supports sorting because it only sets elements. Null
     * or empty input is left alone.
     */
    private void sortFiles(List<File> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        FileNameComparator comparator = new FileNameComparator(this);
        Collections.sort(list, comparator);
    }
}
