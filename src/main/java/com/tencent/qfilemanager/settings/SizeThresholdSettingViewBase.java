/*
 * Base for a page that lets the user pick one size threshold. Subclasses supply the title, the
 * rows (each tagged with a Long value), the preference key and the default value. While the
 * content is built, the row whose tag equals the stored value, or the default, is checked. Each
 * click stores the clicked row's tag under the key and checks that row.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.db.FileManagerDataHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class SizeThresholdSettingViewBase extends BaseSettingView implements View.OnClickListener {

	public SizeThresholdSettingViewBase(Context context) {
		super(context);
	}

	public SizeThresholdSettingViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContent();
	}

	private void initContent() {
		buildItem(3, getTitleResId());
		List itemList = new ArrayList();

		// A null result from getItems gives an empty card, and every element must be a
		// SettingAreaItemViewV2.
		List items = getItems();
		if(items != null) {
			for(Object item : items) {
				itemList.add((SettingAreaItemViewV2)item);
			}
		}
	
        Context context = getContext();
		SettingAreaViewV2 areaView = new SettingAreaViewV2(context);
		areaView.setItems(itemList, this);
		
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = (int)getContext().getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);
		
		containerLayout.addView(areaView, layoutParams);

		FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();
		String key = getPreferenceKey();
		// The value is boxed as a Long so findItemByTag can match it against Long tags; if no row
		// matches, none is checked.
		Long value = Long.valueOf(dataHelper.getLong(key, getDefaultValue()));
		SettingAreaItemViewV2 item = findItemByTag(value);
		if (item != null) {
			item.setChecked(true);
		}
	}

	protected abstract int getTitleResId(); //Title resource id
    protected abstract long getDefaultValue(); //Default value
	protected abstract String getPreferenceKey(); //The key of setting value
	protected abstract List getItems(); //Set the items in View
	
	@Override
	public void onClick(View v) {
        Object tag = v.getTag();
        // Tags that are not Long values are ignored.
        if (tag instanceof Long) {
        	Long value = (Long)tag;
        	// The value is stored as decimal text, for example 1048576L becomes "1048576", which
        	// is read back through getLong at build time.
        	String str = String.valueOf(value.longValue());
        	String key = getPreferenceKey();

			/* 写入 preference */
            FileManagerApplication.getInstance().getDataHelper().putValue(key, str);

			View checkedView = findItemByTag(value);
			if(checkedView != null) {
				SettingAreaItemViewV2 item = ((SettingAreaItemViewV2)checkedView);
				item.setChecked(true);
			}
        }
	}
}
