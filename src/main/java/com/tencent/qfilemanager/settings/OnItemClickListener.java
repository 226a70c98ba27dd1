/*
 * Callback that receives the settings row that was clicked.
 */
package com.tencent.qfilemanager.settings;

public interface OnItemClickListener {

    void onItemClick(SettingAreaItemViewV2 setting);
}
