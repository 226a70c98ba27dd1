package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The category grid of the classified tab (layout file_manager_classified_tab_main_view).
 */
public class AppStoreGridView extends GridView {

    public AppStoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
