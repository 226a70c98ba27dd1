/*
 * Defines the video option of the size-threshold settings. It supplies four choices of 0, 5, 10
 * and 50 MiB, a title resource, the preference key video_visible_size, and a default of 5 MiB,
 * each through a hook that SizeThresholdSettingViewBase declares.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qfilemanager.R;

import java.util.ArrayList;
import java.util.List;

public class VideoVisibleSizeSetting extends SizeThresholdSettingViewBase {

    public VideoVisibleSizeSetting(Context context) {
        this(context, null);
    }

    public VideoVisibleSizeSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final List getItems() {
        Context context = getContext();
        List<SettingAreaItemViewV2> perfItemList = new ArrayList<SettingAreaItemViewV2>();
        SettingAreaItemViewV2 item = null;
        // Each item carries a byte count. For example, 5 * 1024 * 1024 = 5242880 bytes; the L
        // suffix makes the product a long.
        item = new SettingAreaItemViewV2(context, 0L,
                (byte) 3,
                R.string.setting_item_visible_size_zero);
        perfItemList.add(item);
        item = new SettingAreaItemViewV2(context, 5 * 1024 * 1024L,
                (byte) 3,
                R.string.setting_item_video_visible_size1);
        perfItemList.add(item);
        item = new SettingAreaItemViewV2(context, 10 * 1024 * 1024L,
                (byte) 3,
                R.string.setting_item_video_visible_size2);
        perfItemList.add(item);
        item = new SettingAreaItemViewV2(context, 50 * 1024 * 1024L,
                (byte) 3,
                R.string.setting_item_video_visible_size3);
        perfItemList.add(item);
        return perfItemList;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.setting_item_video_visible_size;
    }

    @Override
    protected final String getPreferenceKey() {
        return "video_visible_size";
    }

    @Override
    protected final long getDefaultValue() {
        // The default, 5242880 bytes, equals the second item's value, so it matches one of the
        // listed choices.
        return 5 * 1024 * 1024L;
    }
}
