/*
 * Base for settings page headers that builds its view lazily. getView calls the subclass's
 * createView once and returns the same cached ViewGroup afterwards. A subclass sets backArrow
 * while building, and getBackArrow returns it, so the arrow is null until getView has run.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class SettingPage {

    protected Context context;

    protected String title = "";

    protected int headerType = 1;

    private ViewGroup cachedView = null;

    protected View backArrow = null;

    protected abstract ViewGroup createView();

    public abstract android.view.ViewGroup.LayoutParams createLayoutParams();

    SettingPage(Context context, String pageTitle) {
        title = pageTitle;
        this.context = context;
    }

    public final ViewGroup getView() {
        if (cachedView == null) {
            cachedView = createView();
        }
        return cachedView;
    }

    public final View getBackArrow() {
        return backArrow;
    }

}
