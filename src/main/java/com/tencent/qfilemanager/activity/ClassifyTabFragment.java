/*
 * Runs the main screen: a pager with a category page (index 0) and a local storage page (index 1),
 * two tab labels whose colors follow paging, and header buttons for a search overlay and a popup
 * menu. The search overlay and the menu are both created lazily. Deferred work goes through a
 * Handler on this fragment: restoring the last tab, running a search, hiding the overlay, and
 * clearing the exit-toast flag. onCreateView must create the handler before setupTabs posts to it.
 * A local broadcast receiver, registered there and removed in onDestroyView, asks the category
 * page to refresh when scanning starts.
 */
package com.tencent.qfilemanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.FileOperationCallback;
import com.tencent.qfilemanager.ui.ClassifiedTabView;
import com.tencent.qfilemanager.ui.FileManagerViewPager;
import com.tencent.qfilemanager.ui.HeaderMenuView;
import com.tencent.qfilemanager.ui.LocalTabFileListView;
import com.tencent.qfilemanager.ui.SearchMainView;
import com.tencent.qfilemanager.ui.ViewIndicator;
import com.tencent.qfilemanager.ui.ViewPager;
import com.tencent.qfilemanager.ui.ViewPagerListener;
import com.tencent.qfilemanager.util2.InputUtils;
import com.tencent.qfilemanager.util2.ScreenMetrics;
import qrom.component.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This is main tabs view, which use a ViewPager to manage a ClassifiedTabView
 * and LocalTabFileListView.
 */
public class ClassifyTabFragment extends BaseSettingFragment implements
        Handler.Callback, View.OnClickListener, FileOperationCallback, ViewPagerListener {

    private static final String TAG = "ClassifyTabFragment";

    /**
     * Handler message codes handled in handleMessage. Only MSG_DO_SEARCH carries a payload: the
     * search key as a String in msg.obj.
     */
    private static final int MSG_PAGER_RESTORE_STATE = 0;

    private static final int MSG_DO_SEARCH = 1;

    private static final int MSG_HIDE_SEARCH_VIEW = 2;

    private static final int MSG_EXIT_TOAST_TIMEOUT = 3;

    /** search main view. */
    private SearchMainView searchView;

    /** header menu view. */
    private HeaderMenuView headerMenu;

    /**
     * Page 0 of the pager. It stays null until setupTabs runs with an attached activity, so public
     * callers check it first.
     */
    ClassifiedTabView classifiedTabView;

    private LocalTabFileListView localTabView;
    // tabs
    private TextView classifiedTabText;

    private TextView localTabText;

    private int focusColor;

    private int disfocusColor;

    private FileManagerViewPager viewPager;

    private RelativeLayout rootLayout;

    /**
     * Created in onCreateView before setupTabs, because setupTabs posts MSG_PAGER_RESTORE_STATE to
     * it.
     */
    Handler handler;

    private Resources resources;

    // inflater
    private LayoutInflater inflater;

    /**
     * Pager index to show: 0 is the category page, 1 the local page. It is seeded from the host
     * activity in setupTabs and updated by onPageScrolled.
     */
    private int currentTab;

    /** receiver for the media scanning broadcast. */
    private BroadcastReceiver scanReceiver;

    private ViewIndicator indicator;

    /**
     * True for 2000 ms after the exit toast is shown. While it is true, handleBackPress returns
     * false so the caller can leave.
     */
    private boolean exitToastShown;

    /**
     * Resources come from the application singleton, so they are available before the fragment is
     * attached. finishOnEmpty makes the base class finish the activity when position 0 empties the
     * back stack.
     */
    public ClassifyTabFragment() {
        resources = FileManagerApplication.getInstance().getResources();
        currentTab = 0;
        enableFinishOnEmpty(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Created before setupTabs, which sends the restore message through it.
        handler = new Handler(this);
        this.inflater = inflater;
        rootLayout = (RelativeLayout) inflater.inflate(
                R.layout.file_manager_main_view, container, false);
        disfocusColor = resources.getColor(R.color.tab_disfocus_textColor);
        focusColor = resources.getColor(R.color.tab_focus_textColor);

        // Setup the header bar
        View button = rootLayout.findViewById(R.id.file_manager_search);
        button.setOnClickListener(this);
        button = rootLayout.findViewById(R.id.file_manager_menu);
        button.setOnClickListener(this);

        // Setup the tabs
        classifiedTabText = (TextView) rootLayout
                .findViewById(R.id.classified_tab);
        classifiedTabText.setOnClickListener(this);
        localTabText = (TextView) rootLayout.findViewById(R.id.local_tab);
        localTabText.setOnClickListener(this);
        // Setup the ViewPager
        viewPager = (FileManagerViewPager) rootLayout.findViewById(R.id.viewPager);
        viewPager.setPageListener(this);
        // Needs viewPager and handler already set. The indicator is attached only after both pages
        // are added.
        setupTabs();
        indicator = (ViewIndicator) rootLayout.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Paired with unregisterScanReceiver in onDestroyView. The null guard inside prevents a
        // second registration.
        registerScanReceiver();
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterScanReceiver();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.file_manager_search:
                dismissMenu();
                showSearch();
                break;
            case R.id.file_manager_menu:
                if (isMenuShowing()) {
                    dismissMenu();
                } else {
                    showMenu();
                }
                break;
            case R.id.classified_tab:
                // Indexes follow the addView order in setupTabs: 0 is the category page, 1 the
                // local page.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.local_tab:
                viewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageSelected(ViewPager viewPager, int position) {
        indicator.setPosition(position);
    }

    @Override
    public final void onLayoutChanged(int w, int h, int oldw, int oldh) {
        indicator.onScrollChanged(w, h, oldw, oldh);
    }

    @Override
    public final void onPageScrolled(ViewPager viewPager, int position,
            int downTab) {
        // A downTab other than 0 or 1 leaves both colors unchanged but is still stored in
        // currentTab.
        switch (downTab) {
            case 0:
                classifiedTabText.setTextColor(focusColor);
                localTabText.setTextColor(disfocusColor);
                break;
            case 1:
                classifiedTabText.setTextColor(disfocusColor);
                localTabText.setTextColor(focusColor);
                break;
            default:
                break;
        }
        currentTab = downTab;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every code, including unknown ones, so the Handler's own handleMessage
        // is never reached.
        LogUtils.d(TAG, "handleMessage, msg.what=" + msg.what);
        switch (msg.what) {
            case MSG_PAGER_RESTORE_STATE:
                // restore the previous statue
                viewPager.setCurrentItem(currentTab, false);
                break;
            case MSG_DO_SEARCH:
                String key = (String) msg.obj;
                doSearch(key);
                break;
            case MSG_HIDE_SEARCH_VIEW:
                hideSearch();
                break;
            case MSG_EXIT_TOAST_TIMEOUT:
                exitToastShown = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * These three are null-safe because the pages exist only after setupTabs has run with an
     * activity.
     */
    public final void refreshLocalList() {
        if (localTabView != null) {
            localTabView.refresh();
        }
    }

    public final void refreshTabs() {
        if (classifiedTabView != null) {
            classifiedTabView.showContent();
        }
        if (localTabView != null) {
            localTabView.refreshAdapter();
        }
    }

    public final void releaseClassifiedList() {
        if (classifiedTabView != null) {
            classifiedTabView.release();
        }
    }

    private void populateMenu() {
        // Called once, right after a new menu is built. It hides three items that this screen does
        // not offer.
        List<Integer> remove = new ArrayList<Integer>();
        remove.add(R.string.menu_item_text_prioritize);
        remove.add(R.string.menu_item_text_create_folder);
        remove.add(R.string.menu_item_text_show_hidden_file);
        headerMenu.hideItems(remove);
    }

    private void setupTabs() {
        FragmentActivity activity = getActivity();
        // Without an activity, no pages are added and no restore message is sent.
        if (activity != null) {
            // add tabs to ViewPager
            classifiedTabView = new ClassifiedTabView(activity);
            classifiedTabView.setListener(new EntityClickListener(this, activity));
            // The view is inflated with a null parent, so the XML root's layout params are not
            // applied; lp below supplies match-parent instead.
            localTabView = (LocalTabFileListView) LayoutInflater.from(activity).inflate(
                    R.layout.file_manager_local_tab_view, null);
            localTabView.setCallback(new ClassifyItemCallback(this, activity));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            viewPager.addView(classifiedTabView, lp);
            viewPager.addView(localTabView, lp);
            // we use previous viewpager position
            currentTab = ((FileManagerActivity) activity).getViewPagerTabId();
            handler.sendEmptyMessage(MSG_PAGER_RESTORE_STATE);
        }
    }

    public final boolean isMenuShowing() {
        return headerMenu != null && headerMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * headerMenu must be non-null. The menu bounds are widened right by the padding and down by
     * the status bar, e.g. bounds (500,100,800,400), padding 16 and status bar 50 give the rect
     * (500,100,816,450).
     */
    public final boolean isTouchInsideMenu(MotionEvent event) {
        int rightPadding = resources
                .getDimensionPixelSize(R.dimen.menu_view_padding_right);
        int statusBarHeight = ScreenMetrics.getInstance().getStatusBarHeight();
        Rect rect = new Rect(headerMenu.getLeft(), headerMenu.getTop(),
                headerMenu.getRight() + rightPadding, headerMenu.getBottom()
                        + statusBarHeight);
        int x = (int) event.getX();
        int y = (int) event.getY();
        return rect.contains(x, y);
    }

    /**
     * The menu is removed from the layout, not hidden, so the next showMenu builds and populates a
     * fresh one.
     */
    public final void dismissMenu() {
        if (headerMenu != null) {
            rootLayout.removeView(headerMenu);
            headerMenu = null;
        }
    }

    private void showMenu() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (headerMenu == null) {
                headerMenu = new HeaderMenuView(activity);
                populateMenu();
                headerMenu.setMenuListener(this);
                int rightPadding = resources
                        .getDimensionPixelSize(R.dimen.menu_view_padding_right);
                int headerHeight = resources
                        .getDimensionPixelSize(R.dimen.activity_header_height);
                int width = resources
                        .getDimensionPixelSize(R.dimen.menu_item_width);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, R.id.file_manager_header_view);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The margin is applied on top of the BELOW rule, so the menu sits a header height
                // plus 2 px lower than the header's bottom edge.
                lp.topMargin = headerHeight + 2;
                lp.rightMargin = rightPadding;
                rootLayout.addView(headerMenu, lp);
            }
            headerMenu.setVisibility(View.VISIBLE);
        }
    }

    private boolean isSearchShowing() {
        return searchView != null && searchView.getVisibility() == View.VISIBLE;
    }

    private void showSearch() {
        // The overlay is inflated and listened to once, then reused on every later show.
        if (searchView == null) {
            searchView = (SearchMainView) inflater.inflate(R.layout.search_frame,
                    null);
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.addView(searchView, lp);
            searchView.setListener(new ClassifyHandlerCallback(this));
        }
        // Brought to the front so it covers the pager and any menu. reset runs before begin on
        // every show.
        rootLayout.bringChildToFront(searchView);
        searchView.setVisibility(View.VISIBLE);
        searchView.reset();
        searchView.begin();
    }

    private void hideSearch() {
        if (searchView != null) {
            // INVISIBLE keeps the view in the layout for reuse, and isSearchShowing then reports
            // false.
            searchView.setVisibility(View.INVISIBLE);
        }
    }

    private void doSearch(String key) {
        hideSearch();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The keyboard is hidden through rootLayout, then the search itself runs in the host
            // activity.
            InputUtils.hideKeyboard(activity, rootLayout);
            ((FileManagerActivity) activity).startSearch(key);
        }
    }

    /**
     * These menu callbacks do nothing on this screen.
     */
    @Override
    public final void onSort() {
    }

    @Override
    public final void onCreateFolder() {
    }

    @Override
    public final void onToggleHiddenFiles() {
    }

    /**
     * Refresh re-counts the category grid and reloads the storage list.
     */
    @Override
    public final void onRefreshList() {
        refreshTabs();
    }

    /**
     * Settings: the host opens its setting fragment. Sort, new folder and hidden files are not
     * shown on the main tabs (populateMenu).
     */
    @Override
    public final void onSettings() {
        if (getActivity() != null) {
            ((FileManagerActivity) getActivity())
                    .addSettingFragment();
        }
    }

    /**
     * Priority order: close the search overlay, then close the menu, then show the exit toast. For
     * example, a first press at 0 s shows the toast and returns true, and a second press at 1.5 s
     * returns false. After 2 s the flag is cleared, so the toast shows again.
     */
    public final boolean handleBackPress() {
        boolean handled = false;
        if (isSearchShowing()) {
            hideSearch();
            handled = true;
        } else if (isMenuShowing()) {
            dismissMenu();
            handled = true;
        } else if (!exitToastShown) {
            Toast.makeText(FileManagerApplication.getInstance(),
                    R.string.alert_exit_msg, Toast.LENGTH_SHORT).show();
            exitToastShown = true;
            // Clears exitToastShown after 2000 ms through MSG_EXIT_TOAST_TIMEOUT.
            handler.sendEmptyMessageDelayed(MSG_EXIT_TOAST_TIMEOUT, 2000);
            handled = true;
        }
        return handled;
    }

    private void registerScanReceiver() {
        if (scanReceiver == null) {
            scanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only this action is filtered and acted on. It is ignored until the category
                    // page exists.
                    if ("action_scanning_started".equals(intent
                            .getAction()) && classifiedTabView != null) {
                        classifiedTabView.requestRefresh();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_scanning_started");
            // LocalBroadcastManager delivers only broadcasts sent within this process.
            LocalBroadcastManager.getInstance(
                    FileManagerApplication.getInstance()).registerReceiver(
                    scanReceiver, filter);
        }
    }

    private void unregisterScanReceiver() {
        if (scanReceiver != null) {
            LocalBroadcastManager.getInstance(
                    FileManagerApplication.getInstance()).unregisterReceiver(
                    scanReceiver);
            // Nulled so a later onCreateView registers a new receiver.
            scanReceiver = null;
        }
    }
}
