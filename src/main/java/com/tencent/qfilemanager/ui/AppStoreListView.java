package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The storage list of the local tab (layout file_manager_local_tab_view).
 */
public class AppStoreListView extends ListView {

    public AppStoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
