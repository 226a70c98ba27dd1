/*
 * Adapts ClassifiedTabMainView's folders list to grid cells, each holding a title with a top
 * drawable and a file count in parentheses. Items are IntTriple values: first serves as the cell
 * tag and title, second as a drawable resource id, and third as the count, so a third of 12 shows
 * "(12)". notifyDataSetChanged is overridden to rewrite only the counts of the visible cells in
 * place, so a count update does not rebind every cell.
 */
package com.tencent.qfilemanager.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.IntTriple;

/**
 * 文件夹列表适配器
 *
 */
final class ClassifiedFolderAdapter extends BaseAdapter {
	final ClassifiedTabMainView classifiedView;
	
    private int itemHeight;
    /**
     * itemHeight is still 0 when this initializer runs, so the shared params start with height 0
     * until the first inflate sets the grid row height.
     */
    private AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.WRAP_CONTENT, itemHeight);

    ClassifiedFolderAdapter(ClassifiedTabMainView classifiedTabMainView) {
    	classifiedView = classifiedTabMainView;
    }

    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public int getCount() {
        // folders may be null; a count of 0 and null items keep the grid empty rather than
        // throwing.
        if(classifiedView.folders == null){
            return 0;
        }
        return classifiedView.folders.size();
    }

    private IntTriple getFolder(int position) {
        if(classifiedView.folders == null){
            return null;
        }
        return (IntTriple) classifiedView.folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(classifiedView.getContext());
            view = inflater.inflate(R.layout.file_manager_classified_folder_item_view, null);
            // The row height is fetched once, on the first inflate, and stored in the params
            // object that every cell shares.
            if(itemHeight == 0){
                itemHeight = classifiedView.getGridRowHeight();
                layoutParams.height = itemHeight;
            }
            view.setLayoutParams(layoutParams);
        }

        IntTriple folder = getFolder(position);
        if (folder != null) {
            view.setTag(folder.first);
            TextView text = (TextView) view.findViewById(R.id.folder_item_title);
            text.setCompoundDrawablesWithIntrinsicBounds(null, 
                    classifiedView.getResources().getDrawable(folder.second), null, null);
            text.setText(folder.first);
            TextView countText = (TextView) view.findViewById(R.id.folder_item_file_count);
            countText.setText("(" + folder.third + ")");
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Without the grid there is nothing to update, and observers are not notified at all.
        if(classifiedView.gridView == null){
            return;
        }
        // Only the count text of visible cells is rewritten; titles and icons stay as they are,
        // and the base notify is not called in this branch.
        int first = classifiedView.gridView.getFirstVisiblePosition();
        int last = classifiedView.gridView.getLastVisiblePosition();
        // first > last happens when the grid has no children, for example 0 and -1, and then a
        // full rebind is used instead.
        if (first <= last) {
            for (int i = first; i <= last; ++i) {
                // 子视图的下标从第一个可见项开始计数
                View view = classifiedView.gridView.getChildAt(i - first);
                if (view != null) {
                    TextView countText = (TextView) view.findViewById(R.id.folder_item_file_count);
                    IntTriple folder = getFolder(i);
                    if (countText != null && folder != null) {
                        countText.setText("(" + folder.third + ")");
                    }
                }
            }
        } else {
            // Handle the case when first > last.
            super.notifyDataSetChanged();
        }
    }

}
