/*
 * Base layout for settings pages. A subclass calls buildItem to place a header at the top and a
 * container below it, then adds items to containerLayout and can find them later by tag. The
 * header's back arrow gets a BackButtonListener bound to this view, and listener holds whatever
 * navigator setListener stored. isRapidClick throttles taps. Detaching from the window dismisses
 * all QubeAlertDialogV2 dialogs of the host activity.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.activity.StateCachedFragmentActivity;
import com.tencent.qfilemanager.ui.QubeAlertDialogV2;

public class BaseSettingView extends RelativeLayout{

	protected SettingPageNavigator listener;
	// 设置页面相关组件
	protected LinearLayout containerLayout;
	protected SettingPage settingItem;

	// 上一次用户点击设置项时间
	private long lastClickTime = 0;

	public BaseSettingView(Context context) {
		this(context, null);
	}

	public BaseSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The view's context must be a StateCachedFragmentActivity, or this cast throws
		// ClassCastException.
		QubeAlertDialogV2.dismissAll((StateCachedFragmentActivity) getContext());
	}

	protected void buildItem(int type, int headerResId) {
		Context context = getContext();

		setBackgroundResource(R.color.setting_layout_bg);
		String headerTitle = context.getString(headerResId);
		// Type 1 gives a NormalHeaderView; 3 and every other value give a HeaderSettingView.
		switch (type) {
		case 1:
			settingItem = new NormalHeaderView(context, headerTitle);
			break;
		case 3:
        default:
            settingItem = new HeaderSettingView(getContext(), headerTitle);
            break;
		}
		// The container's BELOW rule reads this id, so it must be set before the container params
		// are built.
		settingItem.getView().setId(1);
		settingItem.getBackArrow().setOnClickListener(new BackButtonListener(this));
		// 加入顶部设置项视图
		addView(settingItem.getView(), settingItem.createLayoutParams());

		// 加入具体设置项布局
		LayoutInflater inflater = LayoutInflater.from(context);
		// The view is inflated without a parent, so its own root layout params are replaced by the
		// full-size params below.
		View containerView = inflater.inflate(R.layout.setting_container_view, null);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		containerParams.addRule(RelativeLayout.BELOW, settingItem.getView().getId());
		addView(containerView, containerParams);
		containerLayout = (LinearLayout) containerView.findViewById(R.id.setting_container);

	}

	public final void setListener(SettingPageNavigator listener) {
		this.listener = listener;
	}

	protected final SettingAreaItemViewV2 findItemByTag(Object tag) {
		ViewGroup view  = ((ViewGroup)findViewWithTag(tag));
		// Returns null when no view has the tag or the tagged view is not a settings item.
		if(view instanceof SettingAreaItemViewV2){
			return (SettingAreaItemViewV2)view;
		}else{
			return null;
		}
	}
	
	/**
	 * Each call records the current time, so every tap restarts the window. Taps at 0, 400 and 800
	 * ms report false, true, true.
	 */
	protected final boolean isRapidClick() {
		boolean rapid=isWithinClickWindow();
		lastClickTime = System.currentTimeMillis();
		return rapid;
	}

	private boolean isWithinClickWindow() {
		// A zero time means no earlier click, so the first call is never rapid.
		return (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 500L);
	}
}
