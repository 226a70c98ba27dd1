/*
 * Builds the main settings page under a header made by buildItem, then adds one SettingAreaViewV2
 * card after another to containerLayout. The cards hold a system-files toggle (rooted devices
 * only), a toggle for showing the owning app, four size-threshold entries, and an about entry that
 * carries a long-press hint. onClick reads the clicked row's tag as its key. The two toggle keys
 * flip a boolean stored through FileManagerDataHelper and update the checkmark. Any other key goes
 * through mapKeyToFragment to a sub-page name, which is passed to listener.openSubPage.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.db.FileManagerDataHelper;
import com.tencent.qfilemanager.util.RootChecker;

import java.util.ArrayList;
import java.util.List;

public class SettingMainView extends BaseSettingView implements View.OnClickListener {

	public SettingMainView(Context context) {
		this(context, null);
	}

	public SettingMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	private void initLayout() {
		buildItem(1, R.string.main_setting_title);
		buildSettingGroups();
	}
	
	private void buildSettingGroups()
	{
        Context context = getContext();
        // The data helper supplies the stored values that set the toggles' initial checked state.
        FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();
	    List itemList = new ArrayList();
	    SettingAreaItemViewV2 itemV2 = null;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);

        // Every card is added with this same params object, so each gets the same top margin.
        layoutParams.topMargin = (int)getContext().getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);

		/* show system files */
		if (RootChecker.isRooted()) {
        	itemV2 = new SettingAreaItemViewV2(
	        context, "key_show_system_files",
	        (byte) 2,R.string.setting_item_show_system_files);

            itemV2.setCheckedSilently(dataHelper.getBoolean("key_show_system_files", true));
            itemList.add(itemV2);
            SettingAreaViewV2 areaView_showsys = new SettingAreaViewV2(context);
            areaView_showsys.setItems(itemList, this);
            containerLayout.addView(areaView_showsys, layoutParams);
		}
        
        /** Show belongs app **/
        itemList.clear();
		itemV2 = new SettingAreaItemViewV2(
		context, "key_show_belong_app",
		(byte) 2,R.string.setting_item_show_belong_app);
		itemV2.setCheckedSilently(dataHelper.isShowBelongApp());
        itemList.add(itemV2);

        SettingAreaViewV2 areaView_belong = new SettingAreaViewV2(context);
        areaView_belong.setItems(itemList, this);
        containerLayout.addView(areaView_belong, layoutParams);
        itemList.clear();

		// The four threshold rows share one card; clicking any of them goes to showFragmentForKey.
		itemList.add(new SettingAreaItemViewV2(
	            context, "key_image_size_threshold",
	            (byte) 4, R.string.setting_item_image_visible_size));

		itemList.add(new SettingAreaItemViewV2(
	            context, "key_music_size_threshold",
	            (byte) 4, R.string.setting_item_music_visible_size));
	
		itemList.add(new SettingAreaItemViewV2(
	            context, "key_video_size_threshold",
	            (byte) 4, R.string.setting_item_video_visible_size));

		itemList.add(new SettingAreaItemViewV2(
	            context, "key_large_file_size_threshold",
	            (byte) 4, R.string.setting_item_large_file_size));

        SettingAreaViewV2 areaView_filters = new SettingAreaViewV2(context);
		areaView_filters.setItems(itemList, this);
		containerLayout.addView(areaView_filters, layoutParams);

        List versionItemList = new ArrayList();
        SettingAreaItemViewV2 aboutItem = new SettingAreaItemViewV2(
        			            context, "key_app_about",
        			            (byte) 4, R.string.setting_item_about);
        versionItemList.add(aboutItem);

		SettingAreaViewV2 versionView = new SettingAreaViewV2(context);
		versionView.setItems(versionItemList, this);
		// The hint is attached to the about row only.
		addLongClickHint(getContext(), aboutItem);
		containerLayout.addView(versionView, layoutParams);
	}

    /**
     * The hint view starts as GONE and is placed below the page header, over the content; a long
     * press on the anchor shows it.
     */
    private void addLongClickHint(Context context, View anchor) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        textView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, settingItem.getView().getId());
        addView(textView, layoutParams);

        // The long-click listener receives this view and the hidden hint view.
        anchor.setOnLongClickListener(new DebugInfoLongClickListener(this, textView));
    }

	@Override
	public void onClick(View v) {
		// Row tags must be Strings, or this cast throws ClassCastException.
		String key = (String)v.getTag();

		// Null or empty keys are ignored, as are clicks for which the inherited isRapidClick
		// returns true.
		if(!TextUtils.isEmpty(key) && !isRapidClick()) {
            final FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();

            if("key_show_belong_app".equals(key)) 
			{
				SettingAreaItemViewV2 item = findItemByTag(key);
				
				// The new state is the inverse of the stored value, not of the row's current
				// checkmark; both the row and the store are then updated.
				final boolean oldValue = dataHelper.isShowBelongApp();
				final boolean newValue = !oldValue ? true : false;

				item.setChecked(newValue);
				dataHelper.setShowBelongApp(newValue);
			}
            else if("key_show_system_files".equals(key)) {

				SettingAreaItemViewV2 item = findItemByTag(key);

				final boolean oldValue = dataHelper.getBoolean("key_show_system_files", true);
				final boolean newValue = !oldValue ? true : false;

				item.setChecked(newValue);
				// The value is stored as the text "true" or "false" and read back with getBoolean,
				// which defaults to true.
				dataHelper.putValue("key_show_system_files", String.valueOf(newValue));
			}
			else {
				showFragmentForKey(key);
			}
		}
	}

	/**
	 * An unmapped key shows a toast that starts with the key. A mapped key opens the sub-page only
	 * when listener is non-null, and otherwise does nothing.
	 */
	private void showFragmentForKey(String key)
	{
        String title = mapKeyToFragment(key);
        if (title != null)
        {
        	if(listener != null) {
	            listener.openSubPage(title, true);
        	}
        } else {
            Toast.makeText(getContext(), key + getContext().getResources().getString(R.string.no_such_fragment_key), Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * The image key must match exactly, while the other four match any key that ends with the
	 * given text; null means no mapping. Example: "key_app_about" maps to "key_setting_update".
	 */
	private static String mapKeyToFragment(String key) {
	    String title = null;
	    if(key.equals("key_image_size_threshold")) {
            title = "key_setting_image_visible_size";
	    } else if (key.endsWith("key_music_size_threshold")) {
            title = "key_setting_music_visible_size";
	    } else if (key.endsWith("key_video_size_threshold")) {
            title = "key_setting_video_visible_size";
		} else if (key.endsWith("key_large_file_size_threshold")) {
            title = "key_setting_large_file_size";
	    } else if (key.endsWith("key_app_about")) {
	       title = "key_setting_update";
	    }
	    return title;
	}
}
