/*
 * Base page layout that later page views extend. It inflates a shared layout with a header (title,
 * search and menu buttons), a body frame and a bottom-menu frame. Subclasses put their content in
 * the body with addBodyView, and they can show or clear one bottom menu at a time. The selection
 * hooks do nothing by default. Header clicks all go to the one listener given to setClickListener.
 * The search animation is built the first time it is requested and is then reused.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.activity.SubViewCallback;
import com.tencent.qfilemanager.model.entity.BaseEntity;

import java.lang.ref.WeakReference;
import java.util.List;

public class BasePageView extends RelativeLayout {

    protected View headLayout;
    protected LinearLayout bodyLayout;

    protected TextView titleView;
    protected ImageView searchButton;
    protected ImageView menuButton;

    protected FrameLayout bodyView;
    protected FrameLayout bottomMenuView;

    private Animation showAnimation;
    private Animation hideAnimation;

    private Animation searchAnimation;

    /**
     * Weak reference to the header click listener; the listener is read back from it straight away
     * and assigned to the three header views.
     */
    private WeakReference listenerRef;

    protected BaseEntity entity;

    /**
     * Package-private flag that callers read through isLoading.
     */
    boolean loading;

    /**
     * Page callback stored for subclasses.
     */
    protected SubViewCallback pageListener;

    public BasePageView(Context context) {
        super(context);
        initViews(context);
    }

    public BasePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The layout must be added before the findViewById calls. The body and bottom-menu frames are
     * looked up inside bodyLayout, and the title gets the up-arrow icon on its left.
     */
    private void initViews(Context context) {
        setBackgroundColor(getResources().getColor(android.R.color.white));
        addView(LayoutInflater.from(context).inflate(R.layout.base_pageview_body, null));
        headLayout = findViewById(R.id.base_pageview_head_layout);
        titleView = (TextView)findViewById(R.id.file_manager_title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.page_action_up, 0, 0, 0);
        searchButton = (ImageView)findViewById(R.id.file_manager_search);
        menuButton = (ImageView)findViewById(R.id.file_manager_menu);
        bodyLayout = (LinearLayout)findViewById(R.id.base_pageview_body_layout);
        bodyView = (FrameLayout)bodyLayout.findViewById(R.id.base_pageview_body_view);
        bottomMenuView = (FrameLayout)bodyLayout.findViewById(R.id.base_pageview_bottom_menu_view);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_menu_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_menu_hide);
    }

    /**
     * A null view is ignored; each call adds one more full-size child to the body frame, so
     * repeated calls stack views.
     */
    protected final void addBodyView(View contentView) {
        if (contentView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            bodyView.addView(contentView, params);
        }
    }

    /**
     * A menu is added only while the frame is empty, so a second call while a menu is showing does
     * nothing until hideBottomMenu clears it.
     */
    public final void showBottomMenu(View contentView) {
        if (contentView != null && bottomMenuView.getChildCount() <= 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            bottomMenuView.addView(contentView, params);
            bottomMenuView.setVisibility(VISIBLE);
        }
    }

    /**
     * Removing every child is what lets the next showBottomMenu add a new menu.
     */
    public final void hideBottomMenu() {
        bottomMenuView.removeAllViews();
        bottomMenuView.setVisibility(GONE);
    }

    /**
     * No-op defaults for pages without selection; getSelectedItems returns null here, so callers
     * must handle null.
     */
    public void selectAll() {}
    public void clearSelection() {}
    public List getSelectedItems() { return null; }

    public void setEntity(BaseEntity entity) {
        this.entity = entity;
    }

    public final BaseEntity getEntity() {
        return entity;
    }

    public final void setPageListener(SubViewCallback listener) {
        pageListener = listener;
    }

    /**
     * The same listener object is set on the title, search and menu views.
     */
    public final void setClickListener(OnClickListener listener) {
        listenerRef = new WeakReference(listener);
        titleView.setOnClickListener((OnClickListener)listenerRef.get());
        searchButton.setOnClickListener((OnClickListener)listenerRef.get());
        menuButton.setOnClickListener((OnClickListener)listenerRef.get());
    }

    public final TextView getTitleView() {
        return titleView;
    }

    /**
     * Loaded on the first call with a SearchAnimationListener attached; later calls return the
     * same Animation instance.
     */
    public final Animation getSearchAnimation() {
        if (searchAnimation == null) {
            searchAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.search_loading);
            searchAnimation.setAnimationListener(new SearchAnimationListener(this));
        }
        return searchAnimation;
    }

    public final boolean isLoading() {
        return loading;
    }
}
