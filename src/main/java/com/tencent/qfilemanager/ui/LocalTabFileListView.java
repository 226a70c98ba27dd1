/*
 * Lists storage volumes in an AppStoreListView backed by a MemoryInfoAdapter and turns a tapped
 * volume into a BaseEntity for the ItemClickCallback. The list and adapter are set up only in
 * onFinishInflate, so the view must come from a layout; refresh and refreshAdapter reload the
 * adapter once it exists.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.activity.ItemClickCallback;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.util2.StorageVolume;

public class LocalTabFileListView extends RelativeLayout implements AdapterView
        .OnItemClickListener {
    AppStoreListView listView;
    private ItemClickCallback callback;
    private MemoryInfoAdapter adapter;

    public LocalTabFileListView(Context context) {
        super(context);
    }

    public LocalTabFileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalTabFileListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Child views exist only after inflation finishes, so the list is looked up here and not in
     * the constructors.
     */
    @Override // android.view.View
    protected void onFinishInflate() {
        listView = (AppStoreListView)findViewById(R.id.local_tab_listview);
        adapter = new MemoryInfoAdapter(this, getContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        super.onFinishInflate();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item comes from the list's adapter at the clicked position. Without a callback, or
        // with a null item, the click does nothing.
        final StorageVolume volume = (StorageVolume)listView.getAdapter().getItem(position);
        if (callback != null && volume != null) {

            // The entity carries the volume name and, as its extra path, the volume path; the
            // type, extra type and level are the same for every volume.
            final BaseEntity entity = new BaseEntity(10, volume.name);

            entity.setExtraType(14);
            entity.setExtraPath(volume.path);
            entity.setLevel(4);
            callback.onItemSelected(entity);
        }
    }

    public final void setCallback(final ItemClickCallback newCallback) {
        this.callback = newCallback;
    }

    public final void refresh() {
        refreshAdapter();
    }

    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.reload();
        }
    }

    /**
     * A third of this view's current height, so 900 px gives 300. Before the first layout, it
     * returns 0.
     */
    final int getItemHeight() {

        int height = getHeight() / 3;
        return height;
    }
}
