/*
 * Builds a settings page header as a frame with three layers: a title filling the whole frame, a
 * back arrow pinned to the left edge and centred vertically, and a divider strip along the bottom.
 * The arrow is stored in backArrow, which getBackArrow returns. createLayoutParams gives the
 * header full width and a height taken from a dimension resource.
 */
package com.tencent.qfilemanager.settings;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;

public final class NormalHeaderView extends SettingPage {

    public NormalHeaderView(Context context, String title) {
        super(context, title);
        headerType = 1;
    }

    @Override
    protected final ViewGroup createView() {
        FrameLayout contentView = new FrameLayout(context);

        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // The size is given in raw pixels (COMPLEX_UNIT_PX) because getDimensionPixelOffset has
        // already converted the resource to pixels.
        titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelOffset(
                        R.dimen.setting_header_back_arrow_text_size));
        titleView.setTextColor(context.getResources().getColor(
                R.color.base_tab_title_color));
        titleView.setText(title);
        // The title fills the whole frame. Its CENTER gravity therefore centres the text across
        // the full header width, whatever space the arrow takes.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        contentView.addView(titleView, params);

        ImageView back = new ImageView(context);
        back.setImageDrawable(context.getResources().getDrawable(
                R.drawable.setting_normal_header_back_arrow));
        // Left padding sets the icon's distance from the edge. Right padding widens the touch
        // area, while ScaleType.CENTER keeps the drawable unscaled in the middle of its padded
        // box.
        back.setPadding(
                (int) context.getResources().getDimension(
                        R.dimen.setting_header_back_arrow_margin_left), 0,
                (int) context.getResources().getDimension(
                        R.dimen.setting_header_back_arrow_touch_padding), 0);
        back.setScaleType(ImageView.ScaleType.CENTER);
        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        contentView.addView(back, params);
        backArrow = back;

        ImageView headerDivider = new ImageView(context);
        headerDivider.setBackgroundResource(R.drawable.v2_setting_header_divider);
        // The divider height is read from the application's resources, not from this page's
        // context.
        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FileManagerApplication.getInstance().getResources()
                        .getDimensionPixelSize(
                                R.dimen.v2_setting_header_divider_height));
        params.gravity = Gravity.BOTTOM;
        contentView.addView(headerDivider, params);

        return contentView;
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.setting_header_height));
    }
}
