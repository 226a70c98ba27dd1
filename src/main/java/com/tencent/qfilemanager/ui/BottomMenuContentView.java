/*
 * Bottom action bar of image buttons for copy, cut, delete, favorite and more. Each button's view
 * id is its menu key (101–105), and onClick routes that id to the matching PageCallback method.
 * The full set of buttons is added in onFinishInflate, so the bar is only filled when it is
 * inflated from a layout. showFavoriteOnly and showDeleteOnly replace every button with a single
 * one. setListener must be called before any button is clicked, because onClick calls the listener
 * without a null check.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.PageCallback;

public class BottomMenuContentView extends LinearLayout implements View.OnClickListener {

    /**
     * Maps each menu key, which is also the view id and the click code, to its drawable resource;
     * SparseArray iterates keys in ascending order, so the buttons run from 101 to 105 left to
     * right.
     */
    private SparseArray<Integer> menuItems;

    private PageCallback listener;

    public BottomMenuContentView(Context context, AttributeSet attr) {
        super(context, attr);
        initMenuItems(context);
    }

    private void initMenuItems(Context context) {
        menuItems = new SparseArray<Integer>(5);
        menuItems.put(101, R.drawable.bottom_menu_copy_drawable);
        menuItems.put(102, R.drawable.bottom_menu_cut_drawable);
        menuItems.put(103, R.drawable.bottom_menu_delete_drawable);
        menuItems.put(104, R.drawable.bottom_menu_favorite_drawable);
        menuItems.put(105, R.drawable.bottom_menu_more_normal);
    }

    @Override
    protected void onFinishInflate() {
        LayoutParams menuItemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // With five entries each button gets weight 0.2, so they share the width equally. All of
        // them share this one LayoutParams object.
        menuItemParams.weight = 1.0f / menuItems.size();
        menuItemParams.gravity = Gravity.CENTER_VERTICAL;
        addMenuItems(menuItems, menuItemParams);
        // Buttons are added before the superclass finishes inflation, after any children declared
        // in the layout.
        super.onFinishInflate();
    }

    /**
     * A null array adds nothing; each entry becomes one centred ImageView with the shared item
     * selector background.
     */
    private void addMenuItems(SparseArray menuItemIds, LayoutParams menuItemParams) {
        if (menuItemIds != null) {
            int size = menuItemIds.size();
            for (int i = 0; i < size; i++) {
                ImageView menuIndicator = new ImageView(getContext());
                menuIndicator.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                menuIndicator.setImageResource((Integer) menuItemIds.valueAt(i));
                menuIndicator.setBackgroundResource(R.drawable.file_manager_item_selector);
                menuIndicator.setOnClickListener(this);
                // Using the key as the view id lets onClick and getFavoriteView find the button by
                // key.
                menuIndicator.setId(menuItemIds.keyAt(i));
                addView(menuIndicator, menuItemParams);
            }
        }
    }

    public final void setListener(PageCallback l) {
        listener = l;
    }

    /**
     * Looks up the favorite button by id 104; this returns null after showDeleteOnly has replaced
     * it.
     */
    public final ImageView getFavoriteView(int index) {
        return (ImageView)findViewById(104);
    }

    /**
     * Clears the bar and adds only the favorite button at full width, which keeps id 104 so
     * getFavoriteView still finds it.
     */
    public final void showFavoriteOnly() {
        removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        SparseArray<Integer> favouriteItems = new SparseArray<Integer>(1);
        favouriteItems.put(104, R.drawable.bottom_menu_favorite_drawable);
        addMenuItems(favouriteItems, layoutParams);
    }

    /**
     * Clears the bar and adds only the delete button at full width with id 103.
     */
    public final void showDeleteOnly() {
        removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        SparseArray<Integer> deleteItems = new SparseArray<Integer>(1);
        deleteItems.put(103, R.drawable.bottom_menu_delete_drawable);
        addMenuItems(deleteItems, layoutParams);
    }

    @Override
    public void onClick(View view) {
        // The ids are the menu keys set in addMenuItems.
        switch (view.getId()) {

            case 101:
                listener.onCopy();
                break;

            case 102:
                listener.onMove();
                break;

            case 103:
                listener.onDelete();
                break;

            case 104:
                // The items become favourites only when the tag equals the favorite text resource
                // id. A null tag throws when unboxed for the comparison.
                Integer menuItemStateTag = (Integer) view.getTag();
                boolean isFavorite = menuItemStateTag == R.string.menu_item_text_favorite ? true : false;
                listener.setFavorite(isFavorite);
                break;

            case 105:
                listener.toggleMoreMenu();
                break;

            default:
                break;
        }
    }
}
