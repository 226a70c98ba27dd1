/*
 * Supplies the SizeThresholdSettingViewBase hooks for the music size setting. These are four radio
 * items (type 3) tagged with byte counts, the title, the preference key "music_visible_size", and
 * a default of 102400, which equals the second item's tag.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qfilemanager.R;

import java.util.ArrayList;
import java.util.List;

public class MusicVisibleSizeSettingView extends SizeThresholdSettingViewBase {

    public MusicVisibleSizeSettingView(Context context) {
        this(context, null);
    }

    public MusicVisibleSizeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final List getItems() {
        Context context = getContext();
        List items = new ArrayList();
        // Tags are byte counts: 0; 102400 = 100×1024 (100 KB); 512000 = 500 KB; 1048576 = 1 MB.
        // findItemByTag looks an item up by this Long.
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(0L), (byte) 3, R.string.setting_item_visible_size_zero));
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(102400L), (byte) 3, R.string.setting_item_music_visible_size1));
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(512000L), (byte) 3, R.string.setting_item_music_visible_size2));
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(1048576L), (byte) 3, R.string.setting_item_music_visible_size3));
        return items;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.setting_item_music_visible_size;
    }

    @Override
    protected final String getPreferenceKey() {
        return "music_visible_size";
    }

    @Override
    protected final long getDefaultValue() {
        // Same value as the 100 KB item's tag.
        return 102400;
    }
}
