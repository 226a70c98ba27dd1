/*
 * Builds the header row for a settings page. The row is a full-size clickable text view that shows
 * the page title with a back-arrow drawable on its left, plus a divider image pinned to the
 * bottom. createView returns the RelativeLayout that holds both and stores the text view in the
 * inherited backArrow field. createLayoutParams gives that layout the full width and the height
 * from the header dimension resource.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.TypedValue;
import android.view.Gravity;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;

public final class HeaderSettingView extends SettingPage {
    public HeaderSettingView(Context context, String title) {
        super(context, title);
        // This runs after super(), so 3 is the value the instance keeps, whatever the base
        // constructor assigned.
        headerType = 3;
    }

    @Override
    public final ViewGroup createView() {
        RelativeLayout rootView = new RelativeLayout(context);
        TextView backArrow = new TextView(context);
        Drawable drawable = context.getResources().getDrawable(R.drawable.setting_normal_header_back_arrow);
        // setCompoundDrawables uses the drawable's own bounds, so without explicit bounds the
        // arrow would draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backArrow.setCompoundDrawables(drawable, null, null, null);
        backArrow.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.setting_header_drawable_padding));
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
        // second time as sp.
        backArrow.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.setting_header_back_arrow_text_size));
        backArrow.setTextColor(context.getResources().getColor(R.color.base_tab_title_color));
        backArrow.setText(title);
        backArrow.setClickable(true);
        // Left padding stands in for a margin. The view fills its parent, so padding is what
        // insets the arrow from the edge.
        backArrow.setPadding((int) context.getResources().getDimension(R.dimen.setting_header_back_arrow_margin_left), 0, 0, 0);
        backArrow.setGravity(Gravity.CENTER_VERTICAL);
        this.backArrow = backArrow;
        // Matching the parent in both directions makes the whole header area clickable, not just
        // the title text.
        RelativeLayout.LayoutParams backArrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backArrowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backArrowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rootView.addView(backArrow, backArrowParams);
        ImageView divider = new ImageView(context);
        divider.setBackgroundResource(R.drawable.v2_setting_header_divider);
        // The divider height is read from the application's resources rather than from the page
        // context.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FileManagerApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.v2_setting_header_divider_height));
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rootView.addView(divider, dividerParams);
        return rootView;
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.setting_header_height));
    }
}
