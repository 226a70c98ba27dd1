/*
 * Pairs a drawable with a title and subtitle for display. Icon and title are fixed at
 * construction, while the subtitle and the list position can be changed later.
 */
package com.tencent.qfilemanager.model;

import android.graphics.drawable.Drawable;

public final  class FileIconInfo {

    private Drawable icon;

    private String title;

    private String subtitle;

    /**
     * Stays 0 until setPosition is called, because the constructor does not set it.
     */
    private int position;

    public FileIconInfo(Drawable icon, String title, String subtitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

}
