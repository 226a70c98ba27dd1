/*
 * A vertical card of setting rows: an optional title as child 0, then each item with a thin
 * divider view between neighbours. setItems rebuilds the children and registers this view with
 * every item, as their visibility listener and, for radio items, as their radio listener.
 * onItemClick later reads the reported item's current visibility and restyles it and its nearest
 * visible neighbours with the top, middle, bottom or single-row background, showing or hiding the
 * divider beside it. onRadioChecked unchecks every other radio in the card, so at most one stays
 * checked. The items and dividers lists are the shared state, and dividers entry i lies under item
 * i.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qfilemanager.R;

import java.util.ArrayList;
import java.util.List;

import qrom.component.widget.OnRadioCheckedListener;
import qrom.component.widget.RadioButton;

public class SettingAreaViewV2 extends LinearLayout implements OnItemClickListener, OnRadioCheckedListener {
    private int paddingLeft;
    private int paddingRight;
    private TextView titleView = null;
    /**
     * The list handed to setItems, kept by reference rather than copied. It is null until the
     * first setItems call, and both callbacks return early while it is null.
     */
    private List items = null;
    private int dividerHeight;
    /**
     * Divider views in the order they were added; entry i separates item i from item i+1, so it
     * holds one entry fewer than items.
     */
    private List dividers = new ArrayList(5);

    public SettingAreaViewV2(Context context) {
        super(context);
		setOrientation(LinearLayout.VERTICAL);
		initDimens(0);
    }

    public SettingAreaViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initDimens(0);
    }

	/**
	 * Reads the row padding and divider height once per construction; the int argument is not
	 * read.
	 */
	private void initDimens(int nothing)
	{
		paddingLeft = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingLeft);
		paddingRight = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingRight);
		dividerHeight = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_divider_height);

		// With 0, setTitleResource leaves the value null, so no title view exists after
		// construction.
		setTitleResource(0);
	}

	private void setTitleResource(int resId) {
		String value = null;

        // Only positive ids are resolved; 0 or a negative id yields null and createTitle adds
        // nothing.
        if(resId > 0) {
            value = getResources().getString(resId);
        }

        createTitle(value);
	}
	
	private void createTitle(String value) 
	{
		if(value != null) {
			titleView = new TextView(getContext());
	        titleView.setEnabled(false);
			int textSize = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_title_textSize);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			titleView.setTextColor(getResources().getColor(R.color.v2_setting_area_title_color));
			titleView.setText(value);
			int height = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_title_height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
			// The title is inserted at child index 0, which is the slot setItems skips when
			// titleView is non-null, so rebuilding the items keeps the title.
			addView(titleView, 0, params);
			titleView.setGravity(Gravity.BOTTOM);
			int paddingInnerLeft = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_title_paddingLeft);
			int paddingBottom = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_title_paddingBottom);
			titleView.setPadding(paddingInnerLeft, 0, 0, paddingBottom);
		}
	}

    /**
     * The first call creates the title view; later calls only replace its text, so repeated calls
     * never add a second title.
     */
    public final void showFindVersionTitle(int nothing) {
		if(titleView == null) {
            setTitleResource(R.string.find_new_version_text);
		}
        else {
            titleView.setText(R.string.find_new_version_text);
        }
    }

    public final void setItems(List itemList, OnClickListener clickListener)
	{
		/* Invalid call if the parameter is null */
		if (itemList == null) {
			return;
		}
		
		items = itemList;
		dividers.clear();
		
		// First child position owned by items: 1 when the title occupies child 0, otherwise 0.
		int index = 0;
		if (titleView != null) {
            index = 1;
		}

		// Example: a title, 3 items and 2 dividers make 6 children, so count is 5 and positions 1
		// to 5 are removed.
		int count = getChildCount() - index;

        if (count > 0) {
			removeViews(index, count);
        }

		int len = itemList.size();
		for (int i = 0; i < len; i++) {
			// Every element must be a SettingAreaItemViewV2, or the cast throws
			// ClassCastException.
			SettingAreaItemViewV2 itemV2 = (SettingAreaItemViewV2)itemList.get(i);
			itemV2.setVisibilityListener(this);
			// A null clickListener leaves whatever click listener the item already had.
			if(clickListener != null) {
			     itemV2.setOnClickListener(clickListener);
			}

			// Radio items report their check state back to this area
			if(itemV2.getType() == 3) {
				itemV2.getRadioButton().setOnRadioCheckedListener(this);
			}

			//Set background
			if(len == 1) {
				itemV2.setBackgroundResource(R.drawable.v2_setting_area_item_selector);
			}
			else if(i == 0) {
				itemV2.setBackgroundResource(R.drawable.v2_setting_area_top_item_selector);
			}
			else if(i == len - 1) {
				itemV2.setBackgroundResource(R.drawable.v2_setting_area_bottom_item_selector);
			}
			else {
				itemV2.setBackgroundResource(R.drawable.v2_setting_area_middle_item_selector);
		    }

			//Add the inner view
			if(itemV2.getType() == 7) {
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				addView(itemV2, params);
			}
			else {
				LayoutParams itemParams = new LayoutParams(LayoutParams.FILL_PARENT, itemV2.getItemHeight());
				addView(itemV2, itemParams);
				itemV2.setPadding(paddingLeft, 0, paddingRight, 0);
			}
			

			//Add a divider under item
			if(i < len - 1) {
				View divider = new View(getContext());
				divider.setBackgroundColor(getResources().getColor(R.color.v2_setting_area_divider_color));
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, dividerHeight);
				addView(divider, params);
				dividers.add(divider);
			}
		}	
	}

	/**
	 * Matches by reference, not equals; returns -1 for a null item, before any setItems call, or
	 * when the item is not in the list.
	 */
	private int indexOfItem(SettingAreaItemViewV2 item)
	{
		int index = -1;
		
		if(item != null && items != null) {
			for(int i = 0, len = items.size(); i < len; i++) {
				
				if ((SettingAreaItemViewV2)items.get(i) == item) {
					index = i;
					break;
				}
			}
		}

		return index;
	}


	/**
	 * Maps an item index to the divider touching it: the one below it, or, for the last item, the
	 * one above. Example with 3 items: index 0 gives dividers[0], indexes 1 and 2 both give
	 * dividers[1]. Returns null for a negative index or when there are no dividers, as with a
	 * single item.
	 */
	private View getDividerAt(int index)
	{
		View divider = null;

		if(index >= 0 && !dividers.isEmpty()) {
			int dRealIndex = index;

			if(index == items.size() - 1) {
                dRealIndex = index - 1;
			}
			
			divider = (View)(dividers.get(dRealIndex));
		}

		return divider;
	}


	/**
	 * Padding is set after the background because setting a background drawable can replace the
	 * view's padding with the drawable's own.
	 */
	private void setItemBackground(SettingAreaItemViewV2 item, int resId)
	{
		if(item != null) {
			item.setBackgroundResource(resId);
			item.setPadding(paddingLeft, 0, paddingRight, 0);
		}
	}
	

    @Override
    public final void onRadioChecked(RadioButton radioButton)
	{
		if(items == null) {
			return;
		}

		// Iterates over an array snapshot of the items. Items without a radio button return null
		// and are skipped, and the button that was just checked is left alone.
		SettingAreaItemViewV2 [] itemArray = (SettingAreaItemViewV2 [])items.toArray(new SettingAreaItemViewV2[0]);
		
		for(SettingAreaItemViewV2 item : itemArray) {
			RadioButton button = item.getRadioButton();
			
			if (button != null && button != radioButton) {
				button.setChecked(false);
			}
		}
	}

	
    @Override
    public final void onItemClick(SettingAreaItemViewV2 item)
	{
		// With fewer than two items there are no neighbours to restyle.
		if(items == null || items.size() <= 1) {
			return;
		}

		final int index = indexOfItem(item);
		int firstVisible = -1;
		int lastVisible = -1;

		// Scans from both ends in one loop: i moves forward to find the first visible item and j =
		// len - 1 - i moves backward to find the last, both skipping the reported item. Example: 4
		// items, index 0, item 3 hidden; at i = 0 index is skipped and j = 3 is hidden; at i = 1
		// first = 1 and j = 2 gives last = 2, then the loop breaks.
		for(int i = 0, len = items.size(); i < len; i++) {
            if (firstVisible == -1 && i != index
                    && ((SettingAreaItemViewV2) items.get(i)).getVisibility() == View.VISIBLE) {

                firstVisible = i; /* get the first visible item's index */
            }

            if (lastVisible == -1) {/* get the last visible item's index */
                final int j = len - 1 - i;
                SettingAreaItemViewV2 item2 = (SettingAreaItemViewV2) items.get(j);
                if (item2.getVisibility() == View.VISIBLE && j != index) {
                    lastVisible = j;
                }
            }

			if(firstVisible != -1 && lastVisible != -1) {
				break;
			}
		}


		final int UNKONW = -1;
		final int ONLY_ONE_REMAINS = 0;
		final int MORE_THAN_ONE_REMAIN = 1;
		int remainCond = UNKONW;

		// Both -1 means no other item is visible; equal indexes mean exactly one other item is
		// visible.
		if(firstVisible == -1 && lastVisible == -1) {
            remainCond = UNKONW;
		}
		else if(firstVisible == lastVisible) {
            remainCond = ONLY_ONE_REMAINS;
		}
		else {
            remainCond = MORE_THAN_ONE_REMAIN;
		}




		View divided = getDividerAt(index);

		// The item has become visible: its divider returns and it takes the edge or middle style
		// that fits where it sits among the other visible items.
		if(item.getVisibility() == View.VISIBLE) {

			if(remainCond == ONLY_ONE_REMAINS) {
				
				divided.setVisibility(View.VISIBLE);

				// With one other visible item the pair becomes top and bottom, by index order.
				if(index < firstVisible) {
					setItemBackground(item, R.drawable.v2_setting_area_top_item_selector);
					setItemBackground((SettingAreaItemViewV2)items.get(firstVisible), R.drawable.v2_setting_area_bottom_item_selector);
				}
				else {
                    setItemBackground(item, R.drawable.v2_setting_area_bottom_item_selector);
                    setItemBackground((SettingAreaItemViewV2) items.get(firstVisible),
                            R.drawable.v2_setting_area_top_item_selector);
				}			
			}
			else if(remainCond == MORE_THAN_ONE_REMAIN) {

				divided.setVisibility(View.VISIBLE);

				// Example: items 2 to 4 visible and item 1 reappears; 1 < firstVisible 2, so item
				// 1 becomes top and item 2, the old top, becomes middle.
				if(index < firstVisible) {
					setItemBackground(item, R.drawable.v2_setting_area_top_item_selector);
                    setItemBackground((SettingAreaItemViewV2) items.get(firstVisible),
                            R.drawable.v2_setting_area_middle_item_selector);
                } else if (index > lastVisible) {
                    setItemBackground(item, R.drawable.v2_setting_area_bottom_item_selector);
                    setItemBackground((SettingAreaItemViewV2) items.get(lastVisible),
                            R.drawable.v2_setting_area_middle_item_selector);

                } else {
                    setItemBackground(item, R.drawable.v2_setting_area_middle_item_selector);
                }
            } else {
                // No other item is visible, so the item alone gets the full-row selector.
                setItemBackground(item, R.drawable.v2_setting_area_item_selector);
            }
        } else {

            // The item has been hidden: its divider is removed, and the remaining visible edge
            // items take the top and bottom styles, or the full-row style if only one remains.
            // When no other item is visible nothing is restyled.
            if (remainCond == ONLY_ONE_REMAINS) {
                divided.setVisibility(View.GONE);
                setItemBackground((SettingAreaItemViewV2) items.get(firstVisible),
                        R.drawable.v2_setting_area_item_selector);
            } else if (remainCond == MORE_THAN_ONE_REMAIN) {
                divided.setVisibility(View.GONE);
                setItemBackground((SettingAreaItemViewV2) items.get(firstVisible),
                        R.drawable.v2_setting_area_top_item_selector);

                setItemBackground((SettingAreaItemViewV2) items.get(lastVisible),
                        R.drawable.v2_setting_area_bottom_item_selector);
            }
        }
    }
}
