/*
 * Builds a vertical drop-down menu of five actions, each keyed by its string resource id.
 * menuItems maps those ids to drawables and always keeps the full set. populateMenu rebuilds the
 * rows from whichever map it is given, and each row's text view takes its string id as its view
 * id. hideItems and setItemsEnabled find rows through those ids, and a click calls the matching
 * FileOperationCallback method and then hides the whole menu.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.FileOperationCallback;

import java.util.List;

public class HeaderMenuView extends LinearLayout implements View.OnClickListener {
    private FileOperationCallback menuListener;
    /**
     * Keys are string resource ids that also serve as row view ids and click codes. SparseArray
     * keeps its keys sorted, so rows appear in id order, not in insertion order.
     */
    private SparseArray menuItems;

    public HeaderMenuView(Context context) {
        super(context);
        setup();
    }

    public HeaderMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * buildMenuItems must run before populateMenu, which reads the map it fills.
     */
    private void setup() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.more_menu_bg);
        buildMenuItems();
        populateMenu(menuItems);
    }

    /**
     * Must be set before any row is clicked, because onClick calls it without a null check.
     */
    public final void setMenuListener(FileOperationCallback listener) {
        menuListener = listener;
    }

    /**
     * Copies the full menuItems map and removes the listed ids from the copy, so menuItems never
     * loses entries. Each call therefore starts from all five items: hiding A and then B leaves
     * only B hidden. List elements must be Integer ids, and ids not in the map are ignored. If
     * every item is hidden, the empty copy makes populateMenu return early, and the rows already
     * shown stay.
     */
    public final void hideItems(List itemList) {
        final int oldSize = menuItems.size();
        SparseArray newMenu = new SparseArray(oldSize);
        for (int i = 0; i < oldSize; i++) {
            final int key = menuItems.keyAt(i);
            final Object value = menuItems.valueAt(i);
            newMenu.put(key, value);
        }

        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                newMenu.remove((Integer) itemList.get(i));
            }
        }

        populateMenu(newMenu);
    }

    /**
     * Items named in the list are set to enable and all others to the opposite. A null or empty
     * list changes nothing, so items disabled earlier stay disabled.
     */
    public final void setItemsEnabled(final boolean enable, final List itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }

        // Walks the full menuItems set; rows removed by hideItems are not found by findViewById
        // and are skipped.
        for (int i = 0; i < menuItems.size(); i++) {
            final int resID = menuItems.keyAt(i);
            final View menuItemView = findViewById(resID);
            if (menuItemView != null) {
                // contains boxes the int key into an Integer, so only Integer entries in itemList
                // can match.
                if (itemList.contains(resID)) {
                    menuItemView.setEnabled(enable);
                } else {
                    menuItemView.setEnabled(!enable);
                }
            }
        }
    }

    private void buildMenuItems() {
        menuItems = new SparseArray();
        menuItems.put(R.string.menu_item_text_prioritize, R.drawable.menu_item_sort_drawable);
        menuItems.put(R.string.menu_item_text_create_folder, R.drawable.menu_item_new_drawable);
        menuItems.put(R.string.menu_item_text_show_hidden_file, R.drawable
                .menu_item_filtered_drawable);
        menuItems.put(R.string.menu_item_text_refresh, R.drawable.menu_item_refresh_drawable);
        menuItems.put(R.string.menu_item_text_setting, R.drawable.menu_item_settings_drawable);
    }

    private void populateMenu(final SparseArray newItems) {
        // A null or empty map leaves the current rows in place, because the return comes before
        // removeAllViews.
        if (newItems == null || newItems.size() <= 0) {
            return;
        }

        removeAllViews();

        for (int i = 0; i < newItems.size(); i++) {
            final View itemView = inflate(getContext(), R.layout
                    .file_manager_header_menu_item_view, null);
            final TextView menuItemText = (TextView)itemView.findViewById(R.id.menu_item_text);
            final int resID = newItems.keyAt(i);
            // The hidden-files row offers the opposite of the current setting: while hidden files
            // are shown, it shows the hide text. The label is fixed when the rows are built, so it
            // follows a changed setting only on the next populate.
            if (resID == R.string.menu_item_text_show_hidden_file) {
                final boolean hideHiddenFile = FileManagerApplication.getInstance().
                        getDataHelper().isHideHiddenFile();
                if (!hideHiddenFile) {
                    menuItemText.setText(R.string.menu_item_text_hide_hidden_file);
                } else {
                    menuItemText.setText(R.string.menu_item_text_show_hidden_file);
                }
            } else {
                menuItemText.setText(resID);
            }
            menuItemText.setOnClickListener(this);
            // The string id becomes the view id, which onClick switches on and setItemsEnabled
            // looks up.
            menuItemText.setId(newItems.keyAt(i));

            final ImageView diliver = (ImageView) itemView.findViewById(R.id
                    .menu_item_diliver);
            // Only rows before the last make their divider visible; with three rows, rows 0 and 1
            // get one.
            if (newItems.size() > 1 && i < newItems.size() - 1) {
                diliver.setVisibility(View.VISIBLE);
            }

            addView(itemView);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.string.menu_item_text_prioritize:
                menuListener.onSort();
                break;
            case R.string.menu_item_text_create_folder:
                menuListener.onCreateFolder();
                break;
            case R.string.menu_item_text_show_hidden_file:
                menuListener.onToggleHiddenFiles();
                break;
            case R.string.menu_item_text_refresh:
                menuListener.onRefreshList();
                break;
            case R.string.menu_item_text_setting:
                menuListener.onSettings();
                break;
        }

        // Any click, including one on an id with no case, hides the menu after the callback
        // returns.
        setVisibility(View.GONE);
    }
}
