/*
 * Supplies the SizeThresholdSettingViewBase hooks for the image size setting. These are four radio
 * items (type 3) tagged with byte counts, the title, the preference key "image_visible_size", and
 * a default of 5120, which equals the second item's tag.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qfilemanager.R;

import java.util.ArrayList;
import java.util.List;

public class ImageVisibleSizeSettingView extends SizeThresholdSettingViewBase {

    public ImageVisibleSizeSettingView(Context context) {
        this(context, null);
    }

    public ImageVisibleSizeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final List getItems() {
        Context context = getContext();
        List items = new ArrayList();
        // Tags are byte counts: 0; 5120 = 5×1024 (5 KB); 10240 = 10 KB; 51200 = 50 KB.
        // findItemByTag looks an item up by this Long.
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(0L), (byte) 3, R.string.setting_item_visible_size_zero));
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(5120L), (byte) 3, R.string.setting_item_image_visible_size1));
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(10240L), (byte) 3, R.string.setting_item_image_visible_size2));
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(51200L), (byte) 3, R.string.setting_item_image_visible_size3));
        return items;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.setting_item_image_visible_size;
    }

    @Override
    protected final String getPreferenceKey() {
        return "image_visible_size";
    }

    @Override
    protected final long getDefaultValue() {
        // Same value as the 5 KB item's tag.
        return 5120;
    }
}
