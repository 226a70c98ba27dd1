/*
 * Maps a settings key to a new view instance, with one class per key. Any other key, including
 * null, yields null; calling equals on the constant keeps a null key from throwing.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;

/**
 * Factory that creates {@link BaseSettingView} instances based on the provided view key.
 */
public final class SettingViewFactory {

    public static BaseSettingView createView(String key, Context context) {
        // Each call builds a new view and nothing is cached.
        BaseSettingView view = null;
        if ("key_setting_main".equals(key)) {
            view = new SettingMainView(context);
        } else if ("key_setting_image_visible_size".equals(key)) {
            view = new ImageVisibleSizeSettingView(context);
        } else if ("key_setting_music_visible_size".equals(key)) {
            view = new MusicVisibleSizeSettingView(context);
        } else if ("key_setting_video_visible_size".equals(key)) {
            view = new VideoVisibleSizeSetting(context);
        } else if ("key_setting_large_file_size".equals(key)) {
            view = new LargefileVisibleSizeSettingView(context);
        } else if ("key_setting_update".equals(key)) {
            view = new UpdateSettingView(context);
        } else if ("key_setting_update_detail".equals(key)) {
            view = new UpdateDetailSettingView(context);
        }
        return view;
    }
}
