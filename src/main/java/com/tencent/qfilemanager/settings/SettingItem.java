package com.tencent.qfilemanager.settings;

/**
 * Marker interface for setting items.
 */
public interface SettingItem {
}
