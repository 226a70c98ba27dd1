/*
 * Shows a file list inside the page body of BasePageView, with an icon and a tip that take the
 * list's place while it has no rows. Construction inflates the list layout, attaches a hidden
 * back-to-top footer and an adapter built around this holder, and starts an animated refreshing
 * icon. A later call to showFileList stops that animation, stores the list and notifies the
 * adapter. When the list is null or empty, it swaps the icon and tip for a no-file message.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qfilemanager.R;

import java.util.List;

public class NonSelectableListHolder extends BasePageView {
    private FlingerListView listView;
    private NavigationDetailsAdapter adapter;

    /**
     * Package-visible list that showFileList replaces; it stays null until the first call.
     */
    List fileList;

    protected ImageView emptyIcon;
    protected TextView emptyTipText;
    protected TextView footerText;

    public NonSelectableListHolder(Context context) {
        super(context);
        initView();
    }

    public NonSelectableListHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        LayoutInflater lif = LayoutInflater.from(getContext());
        View view = lif.inflate(R.layout.file_listview, null);
        addBodyView(view);
        this.listView = (FlingerListView)view.findViewById(R.id.file_listview);
        this.emptyIcon= (ImageView) view.findViewById(R.id.search_empty_list_icon);
        this.emptyTipText = (TextView) view.findViewById(R.id.search_empty_list_tips);

        // During construction footerText is still null, so the footer is always built here. It is
        // added before setAdapter below, which ListView requires on older Android versions.
        if (this.footerText == null) {
            this.createFooter();
        }

        adapter = new NavigationDetailsAdapter(this);
        listView.setAdapter(adapter);

        //display the empty view
        emptyIcon.setVisibility(View.VISIBLE);
        emptyTipText.setVisibility(View.VISIBLE);
        // Until showFileList runs, the list area shows this animated refreshing icon and the tip
        // text.
        emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_refreshing));
        emptyIcon.startAnimation(getSearchAnimation());
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }


    public final void showFileList(List fileList) {

        //clean the empty view
        emptyIcon.clearAnimation();
        emptyIcon.setVisibility(View.GONE);
        emptyTipText.setVisibility(View.GONE);

        // The new list is stored before notifyDataSetChanged, so the refresh runs with it already
        // in place.
        this.fileList = fileList;
        adapter.notifyDataSetChanged();

        // A null list is handled the same as an empty one, by showing the no-file icon and text.
        if (fileList == null || fileList.isEmpty()) {
            //display the empty view
            emptyIcon.setVisibility(View.VISIBLE);
            emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_file));
            emptyTipText.setVisibility(View.VISIBLE);
            emptyTipText.setText(R.string.text_no_file);
        }
    }

    private void createFooter() {
        Resources res = this.getContext().getResources();

        this.footerText = new TextView(getContext());
        this.footerText.setMinimumHeight(res.getDimensionPixelSize(R.dimen.file_listview_footer_height));
        this.footerText.setText(R.string.file_listview_back_to_top);
        this.footerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_to_top_arrow, 0, 0, 0);
        this.footerText.setCompoundDrawablePadding(15);
        this.footerText.setGravity(Gravity.CENTER);
        this.footerText.setTextColor(res.getColor(R.color.file_listview_item_summary_color));
        // The size is read as a pixel dimension, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        this.footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            res.getDimensionPixelSize(R.dimen.file_listview_item_name_text_size));

        LinearLayout footer = new LinearLayout(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.addView(this.footerText);
        this.listView.addFooterView(footer);
        // The footer row is added to the list but its text starts hidden, and nothing in this
        // class makes it visible.
        this.footerText.setVisibility(View.GONE);
    }

}
