/*
 * Supplies the rows of a sort menu from an array of titles. Each row is built in code as a
 * horizontal LinearLayout with a weight-1 title and a fixed-width checkbox image. On bind, a row's
 * checkbox shows selected when getSortValue of its position equals the sort type stored by the
 * application's data helper. A tap on a row reaches onClick, which reads the row's position tag,
 * maps it through getSortValue and passes the sort type to the PageCallback.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.PageCallback;

/**
 * 排序菜单列表项适配器
 */
public final class SortMenuAdapter extends BaseAdapter implements View.OnClickListener {
	
	private final Context context;
	private final String[] items;
	
	private PageCallback listener;

	public SortMenuAdapter(Context c, String[] itemTexts, PageCallback callback) {
		context = c;
		items = itemTexts;
		listener = callback;
	}

	@Override
	public int getCount() {
		// A null title array gives an empty menu.
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortMenuViewHolder holder;
		View view = convertView;
		
		if (view == null) {
			Resources resources = context.getResources();
			int viewHeight = resources.getDimensionPixelSize(R.dimen.menu_item_height);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, viewHeight);
			LinearLayout layout = new LinearLayout(context);
			view = layout;
			layout.setLayoutParams(layoutParams);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setBackgroundResource(R.drawable.file_manager_item_selector);
			
			holder = new SortMenuViewHolder();
			TextView text = new TextView(context);
			text.setMinHeight((int) resources.getDimension(R.dimen.alertdialog_v2_shortcut_item_min_height));
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.alertdialog_v2_size_title_text));
			text.setTextColor(resources.getColor(R.color.menu_bottom_item_text_color));
			text.setPadding(30, 0, 0, 0);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// Weight 1 lets the title take all the width left after the fixed-width image.
			titleParams.weight = 1;
			text.setLayoutParams(titleParams);
			holder.title = text;
			layout.addView(text);
			
			int imageWidth = resources.getDimensionPixelSize(R.dimen.menu_sort_checkbox_width);
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imageWidth, LayoutParams.FILL_PARENT);
			ImageView image = new ImageView(context);
			image.setBackgroundResource(R.drawable.file_manager_item_selector);
			image.setScaleType(ScaleType.CENTER);
			image.setLayoutParams(imgParams);
			holder.icon = image;
			layout.addView(image);
			
			// The click listener and the holder are attached only when the row is created; reused
			// rows keep them.
			view.setOnClickListener(this);
			view.setTag(holder);
		}
		// Position goes under a separate key because the default tag holds the view holder. It is
		// set on every bind, as a reused row may stand for another position.
		view.setTag(R.id.sort_dialog_tag_key_position, position);
		
		holder = (SortMenuViewHolder) view.getTag();
		FileManagerApplication app = FileManagerApplication.getInstance();
		int sortType = app.getDataHelper().getSortType();
		// Positions are compared with the stored type through the same mapping onClick uses, so
		// the checked row is the one whose tap would select the current type.
		int type = getSortValue(position);
		if (sortType == type) {
			holder.icon.setImageResource(R.drawable.sort_menu_checkbox_select);
		} else {
			holder.icon.setImageResource(R.drawable.sort_menu_checkbox_noselect);
		}
		
		String title = (String) getItem(position);
		holder.title.setText(title);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The position comes from the keyed tag set in getView, not from the default tag, which
		// holds the holder.
		int position = (Integer) v.getTag(R.id.sort_dialog_tag_key_position);
		int sortType = getSortValue(position);
		listener.onSortTypeSelected(sortType);
	}
	
	// 列表位置到排序类型的映射
	private static int getSortValue(int position) {
		int sortType;
	    // Positions 0 to 7 map to distinct values; for example, position 0 gives 5 and position 2
	    // gives 1. Any other position, such as 8 or -1, falls to the default 1, so it would show
	    // and select the same type as position 2.
	    switch (position) {
	    case 0:
	    	sortType = 5;
	        break;
	    case 1:
	    	sortType = 3;
	        break;
	    case 2:
	    	sortType = 1;
	        break;
	    case 3:
	    	sortType = 7;
	        break;
	    case 4:
	    	sortType = 6;
	        break;
	    case 5:
	    	sortType = 4;
	        break;
	    case 6:
	    	sortType = 2;
	        break;
	    case 7:
	    	sortType = 8;
	        break;
	    default:
	    	sortType = 1;
	        break;
	    }
	    return sortType;
	}

}
