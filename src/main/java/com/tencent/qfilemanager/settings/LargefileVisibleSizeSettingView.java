/*
 * Supplies the SizeThresholdSettingViewBase hooks for the large-file size setting. These are four
 * radio items (type 3) tagged with byte counts, the title, the preference key "large_file_size",
 * and a default of 5242880, which equals the first item's tag.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qfilemanager.R;

import java.util.ArrayList;
import java.util.List;

public class LargefileVisibleSizeSettingView extends SizeThresholdSettingViewBase {

    public LargefileVisibleSizeSettingView(Context context) {
        this(context, null);
    }

    public LargefileVisibleSizeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final List getItems() {
        Context context = getContext();
        List items = new ArrayList();
        // Tags are byte counts: 5242880 = 5×1024×1024 (5 MB); 10485760 = 10 MB; 52428800 = 50 MB;
        // 104857600 = 100 MB. findItemByTag looks an item up by this Long.
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(5242880L), (byte) 3, R.string.setting_item_large_file_size1));
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(10485760L), (byte) 3, R.string.setting_item_large_file_size2));
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(52428800L), (byte) 3, R.string.setting_item_large_file_size3));
        items.add(new SettingAreaItemViewV2(context, Long.valueOf(104857600L), (byte) 3, R.string.setting_item_large_file_size4));
        return items;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.setting_item_large_file_size;
    }

    @Override
    protected final String getPreferenceKey() {
        return "large_file_size";
    }

    @Override
    protected final long getDefaultValue() {
        // Same value as the 5 MB item's tag.
        return 5242880;
    }
}
