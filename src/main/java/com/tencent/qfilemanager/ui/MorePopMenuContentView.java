/*
 * Builds a vertical pop-up menu of four file actions as TextViews created in code, each tagged
 * with its string resource id. menuItemCodes keeps the full list, and buildMenuItems rebuilds the
 * rows from any list it is given, with a 1 px divider between rows. hideItems rebuilds from a copy
 * with some codes removed, setItemsEnabled finds rows by tag, and a click maps the tag to the
 * matching PageCallback method.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;
import android.util.TypedValue;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.PageCallback;
import qrom.component.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MorePopMenuContentView extends LinearLayout implements View.OnClickListener {
    private PageCallback listener;
    /**
     * Integer string ids in display order. The list is not changed after initView, so it holds all
     * four codes.
     */
    private List menuItemCodes;

    public MorePopMenuContentView(Context context) {
        super(context);
        initView(context);
    }

    public MorePopMenuContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.more_menu_bg);
        menuItemCodes = new ArrayList(4);
        menuItemCodes.add(Integer.valueOf(R.string.menu_item_text_sendpc));
        menuItemCodes.add(Integer.valueOf(R.string.menu_item_text_rename));
        menuItemCodes.add(Integer.valueOf(R.string.menu_item_text_compress));
        menuItemCodes.add(Integer.valueOf(R.string.menu_item_text_details));
        buildMenuItems(menuItemCodes);
    }

    /**
     * StateListDrawable uses the first state set that matches, so the empty set, added last, is
     * the fallback for every other state. If it were added first, it would match every state and
     * the other drawable would never show.
     */
    private static StateListDrawable createItemBackground(Resources res,
                                                         int normalId, int selectedId) {
        StateListDrawable bgDrawable = new StateListDrawable();
        Drawable selectedDrawable = res.getDrawable(selectedId);
        Drawable normalDrawable = res.getDrawable(normalId);

        bgDrawable.addState(new int[]{16842919}, selectedDrawable);
        bgDrawable.addState(new int[0], normalDrawable);

        return bgDrawable;
    }

    /**
     * Must be set before a row is clicked, because onClick calls it without a null check.
     */
    public final void setListener(PageCallback listener2) {
        this.listener = listener2;
    }

    /**
     * Removes codes from a copy of the full list, so each call starts from all four items and
     * earlier hides do not carry over. data.get returns Object, so List.remove(Object) is chosen
     * and the matching Integer is removed by equality, not by index. Hiding every code leaves the
     * menu empty.
     */
    public final void hideItems(List data) {
        final int itemCount = menuItemCodes.size();
        List displayData = new ArrayList(menuItemCodes);
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                displayData.remove(data.get(i));
            }
        }

        buildMenuItems(displayData);
    }

    /**
     * Codes in the list are set to enable and the rest to the opposite; a null or empty list
     * changes nothing.
     */
    public final void setItemsEnabled(final boolean enable, final List itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }

        // Walks the full code list; rows hidden by hideItems are not found by tag and are skipped.
        // contains boxes resID, so only Integer codes in itemList can match.
        for (int i = 0; i < menuItemCodes.size(); i++) {
            final int resID = ((Integer)menuItemCodes.get(i)).intValue();
            final TextView menuItemView = (TextView)findViewWithTag(Integer.valueOf(resID));
            if (menuItemView != null) {
                if (itemList.contains(resID)) {
                    menuItemView.setEnabled(enable);
                } else {
                    menuItemView.setEnabled(!enable);
                }
            }
        }
    }

    private void buildMenuItems(final List codes) {
        if (codes == null) {
            return;
        }

        removeAllViews();

        final Resources res = getContext().getResources();
        final int width = res.getDimensionPixelSize(R.dimen.menu_item_width);
        final int height = res.getDimensionPixelSize(R.dimen.menu_item_height);

        // One LayoutParams object is shared by every row, and each row gets weight 1 / count: four
        // rows get 0.25 each, and three rows get about 0.333. An empty list yields an infinite
        // weight, but no row is added to use it.
        final LayoutParams layoutParams = new LayoutParams(width, height);

        final float weight = 1.0f / codes.size();
        layoutParams.weight = weight;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        for (int i = 0; i < codes.size(); i++) {
            final TextView menuItemText = new TextView(getContext());
            menuItemText.setText(((Integer)codes.get(i)).intValue());

            XmlResourceParser parser = null;
            try {
                // The colour selector is parsed from XML again for each row. On any failure, the
                // row keeps its default colour and only a log entry is written. The parser is
                // closed in finally whether or not parsing succeeded.
                parser = getResources().getXml(R.drawable
                        .menu_item_text_color_selector);
                ColorStateList colorStates = ColorStateList.createFromXml(getResources(),
                                                                          parser);
                menuItemText.setTextColor(colorStates);
            } catch (Exception ex) {
                LogUtils.e("MorePopMenuContentView", "set textColor error");
            } finally {
                if (parser != null) {
                    parser.close();
                }
            }

            final int textSize = res.getDimensionPixelSize(R.dimen.menu_item_text_size);
            // The size is set in raw pixels because the dimension is already converted to pixels.
            menuItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            menuItemText.setOnClickListener(this);
            // The Integer code is stored as the tag; onClick reads it, and setItemsEnabled
            // searches for it with findViewWithTag.
            menuItemText.setTag(codes.get(i));
            menuItemText.setBackgroundDrawable(createItemBackground(res, android.R.color
                    .transparent, R.drawable.file_manager_item_selector));
            menuItemText.setGravity(Gravity.CENTER_VERTICAL);
            menuItemText.setPadding(res.getDimensionPixelSize(R.dimen
                                             .menu_bottom_item_text_paddingTop), 0, 0, 0);
            addView(menuItemText, layoutParams);

            // no divider after the last shown item
            if (i != codes.size() - 1) {
                final View dividerView = new View(getContext());
                dividerView.setBackgroundResource(R.color.menu_item_divider_color);
                addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The tag must be an Integer code, and codes without a case do nothing. Unlike the header
        // menu, this view does not hide itself after a click.
        switch (((Integer)v.getTag()).intValue()) {
            case R.string.menu_item_text_sendpc:
                listener.onSendToPc();
                break;
            case R.string.menu_item_text_rename:
                listener.onRename();
                break;
            case R.string.menu_item_text_compress:
                listener.onCompress();
                break;
            case R.string.menu_item_text_details:
                listener.onShowDetails();
                break;
        }
    }
}
