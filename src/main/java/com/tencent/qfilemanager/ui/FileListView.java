/*
 * Shows one directory's contents as a list with an optional back-to-parent header row, a
 * back-to-top footer row, and an icon-and-text placeholder for loading, searching, empty and
 * network states. initView builds the list and starts in the spinning loading look. Callers then
 * push content through updateList or switch placeholder states with setLoadingState,
 * showSearchFailed, setEmptyState or handleMessage. The header's summary text carries the current
 * path: updateList writes it there and onItemClick reads it back to open the parent. Clicking a
 * directory hands off to the page listener and posts a scan; clicking a file launches a view
 * intent.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.command.OperationListener;
import com.tencent.qfilemanager.model.Directory;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.MimeTypeHelper;
import com.tencent.qfilemanager.util2.ScreenMetrics;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.io.File;
import java.util.List;

/**
 * View for file list.
 */
public class FileListView extends BasePageView implements Handler.Callback, AdapterView.OnItemClickListener {

    protected NavigationAdapter mAdapter;

    protected TextView mFooterView;

    /**
     * The back-to-parent row; its summary TextView holds the path of the directory currently
     * shown.
     */
    protected LinearLayout mHeaderView;

    protected TextView mEmptyTipsView;

    protected ImageView mEmptyIconView;

    protected FlingerListView mListView;

    protected OperationListener mListener;

    /**
     * How many item rows fit on screen below the status bar and page header; updateList compares
     * against it to decide whether the footer is worth showing.
     */
    private int mMaxItemNum;

    public FileListView(Context context) {
        super(context);
        initView();
    }

    public FileListView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public FileListView(Context context, BaseEntity entity) {
        super(context);
        this.entity = entity;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View listView = inflater.inflate(R.layout.file_listview, null);
        addBodyView(listView);
        Resources resource = getContext().getResources();
        int statusBarHeight = ScreenMetrics.getInstance().getStatusBarHeight();
        // Integer division rounds down, e.g. (1920 - 72 - 144) / 160 = 1704 / 160 = 10 rows.
        mMaxItemNum = (ScreenMetrics.getInstance().getScreenHeight() - statusBarHeight - resource
                .getDimensionPixelSize(R.dimen.activity_header_height))
                / resource.getDimensionPixelSize(R.dimen.file_listview_item_height);
        qrom.component.log.LogUtils.d("FileListView", "mMaxItemNum=" + mMaxItemNum);

        mListView = (FlingerListView) listView.findViewById(R.id.file_listview);
        mListView.setOnItemClickListener(this);

        mListView.setOnScrollListener(new FileListScrollListener(this));

        // Header and footer are attached before setAdapter, so the ListView wraps mAdapter in a
        // HeaderViewListAdapter; adapter positions therefore start with the header wrapper at 0
        // and end with the footer wrapper.
        if (mHeaderView == null) {
            initHeaderView();
        }
        if (mFooterView == null) {
            initFooterView();
        }
        mAdapter = new NavigationAdapter(getContext(), true);
        mListView.setAdapter(mAdapter);

        // Until updateList or setLoadingState hides them, the placeholder shows the spinning
        // refreshing icon.
        mEmptyIconView = (ImageView) listView.findViewById(R.id.search_empty_list_icon);
        mEmptyIconView.setVisibility(View.VISIBLE);
        mEmptyIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_refreshing));
        mEmptyIconView.startAnimation(getSearchAnimation());

        mEmptyTipsView = (TextView) listView.findViewById(R.id.search_empty_list_tips);
        mEmptyTipsView.setVisibility(View.VISIBLE);
        // A page opened on a storage volume root gets no search button from the start.
        if (entity != null && StorageVolumes.isVolumeRoot(entity.getExtraPath())) {
            searchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for every message, so none is passed on to another handler. Only message 1004
     * has an effect: it stops the spinner, shows the no-file icon and then the timeout text.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1004:
            if (mEmptyIconView != null) {
                mEmptyIconView.clearAnimation();
                mEmptyIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_file));
            }
            setEmptyState(STATUS_NET_TIMEOUT);
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Placeholder states for setEmptyState; setLoadingState and showSearchFailed pass the literals
     * 1 and 2, which are STATUS_SEARCHING and STATUS_SEARCH_NO_RESULTS.
     */
    private final static int STATUS_LOADING = 0;
    private final static int STATUS_SEARCHING = 1;

    private final static int STATUS_SEARCH_NO_RESULTS = 2;

    private final static int STATUS_LIST_NO_RESULT = 3;
    private final static int STATUS_GET_LABELDATA = 4;
    private final static int STATUS_GET_NET = 5;
    private final static int STATUS_NET_TIMEOUT = 7;

    /**
     * Does nothing until initView has found both placeholder views. Any running spin is cleared
     * first, so only the two loading states restart it. STATUS_NET_TIMEOUT changes only the text
     * and leaves whatever icon is already set. An unlisted state leaves both views visible with
     * their previous image and text.
     */
    public final void setEmptyState(int state) {
        if (mEmptyTipsView == null || mEmptyIconView == null) {
            return;
        }

        mEmptyIconView.setVisibility(View.VISIBLE);
        mEmptyTipsView.setVisibility(View.VISIBLE);
        mEmptyIconView.clearAnimation();
        switch (state) {
        case STATUS_LOADING:
            mEmptyIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_refreshing));
            mEmptyIconView.startAnimation(getSearchAnimation());
            mEmptyTipsView.setText(R.string.file_view_refreshing);
            break;
        case STATUS_GET_LABELDATA:
            mEmptyIconView.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_refreshing));
            mEmptyIconView.startAnimation(getSearchAnimation());
            mEmptyTipsView.setText(R.string.loading_tips_get_garbage_data);
            break;
        case STATUS_GET_NET:
            mEmptyIconView.setImageDrawable(getResources().getDrawable(R.drawable.bad_network));
            mEmptyTipsView.setText(R.string.loading_tips_get_garbage_data_bad_net);
            break;
        case STATUS_NET_TIMEOUT:
            mEmptyTipsView.setText(R.string.loading_tips_timeout);
            break;
        case STATUS_SEARCH_NO_RESULTS:
            mEmptyIconView.setImageDrawable(getResources().getDrawable(R.drawable.search_failed));
            mEmptyTipsView.setText(R.string.search_no_result);
            break;
        case STATUS_SEARCHING:
            mEmptyIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_searching));
            mEmptyTipsView.setText(R.string.search_in_searching);
            break;
        case STATUS_LIST_NO_RESULT:
            mEmptyIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_file));
            mEmptyTipsView.setText(R.string.text_no_file);
            break;
        default:
            break;
        }
    }

    /**
     * Has no null checks; it relies on initView having run, which every constructor does.
     */
    private void hideEmptyView() {
        mEmptyIconView.clearAnimation();
        mEmptyIconView.setVisibility(View.GONE);
        mEmptyTipsView.setVisibility(View.GONE);
    }

    public final void setLoading(boolean isLoading) {
        if (mAdapter != null) {
            mAdapter.setShowConfigerName(false);
        }
    }

    public final void setFileListener(OperationListener listener) {
        mListener = listener;
        // mAdapter must already exist, which initView guarantees.
        mAdapter.setSelectionListener(new FileListSelectionListener(this));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (pageListener.isSelectionMode()) {
            qrom.component.log.LogUtils.d("FileListView", "onItemClick, 编辑模式下，点击无效。");
            return;
        }

        if (parent.getAdapter() == null) {
            qrom.component.log.LogUtils.d("FileListView", "onItemClick, getAdapter() == null");
            return;
        }

        // The last adapter position is the footer wrapper, so this test is only meaningful while
        // the footer row is shown.
        if (mFooterView.getVisibility() == View.VISIBLE
                && position == parent.getAdapter().getCount() - 1) {
            qrom.component.log.LogUtils.d("FileListView", "onItemClick, 滚动到顶部。");
            scrollToTop(0);
            pageListener.resetEntityPosition(0);
            return;
        }
        FileSystemObject fso = null;
        // The header wrapper stays at position 0 even when mHeaderView is GONE. In that case the
        // else branch runs, and getItem returns the header's null data, so nothing happens.
        if (mHeaderView.getVisibility() == View.VISIBLE && position == 0) {
            final String path = ((TextView) mHeaderView
                    .findViewById(R.id.navigation_view_item_summary)).getText().toString();
            if (TextUtils.isEmpty(path)) {
                qrom.component.log.LogUtils.d("FileListView", "onItemClick, 返回上一级, charPath为空。");
                return;
            } else {
                // The shown path is turned into an entry for its parent directory, which then goes
                // through the same open logic as a tapped item.
                File file = new File(path);
                fso = FileUtils.createFileEntry(file.getParentFile(), null, file.isHidden());
                qrom.component.log.LogUtils.d("FileListView", "onItemClick, 返回上一级, path=" + file.getParentFile());
            }
        } else {
            fso = (FileSystemObject) parent.getAdapter().getItem(position);
            qrom.component.log.LogUtils.d("FileListView", "onItemClick, fso.mPath="
                    + (fso == null ? "null" : fso.getPath()));
        }
        if (fso != null) {
            if (fso instanceof Directory) {
                // For a directory entry, getPath() is the path that gets opened and scanned.
                String path = fso.getPath();
                if (entity == null) {
                    qrom.component.log.LogUtils.d("FileListView", "onItemClick, fso instanceof Directory mEntity== null");
                    return;
                }
                // Extra type 14 opens on the real list with an immediate scan; type 15 opens on
                // the virtual list and delays the scan by 550 ms. Any other type only posts the
                // scan with no delay. The first visible row is passed along with the path.
                long delay = 0;
                if (entity.getExtraType() == 14) {
                    pageListener.openDirectoryOnRealList(path, mListView.getFirstVisiblePosition());
                } else if (entity.getExtraType() == 15) {
                    pageListener.openDirectoryOnVirtualList(path, mListView.getFirstVisiblePosition());
                    delay = 550;
                }
                postDelayed(new FileScanRunnable(this, path), delay);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String mimeType = MimeTypeHelper.getMimeType(getContext(), fso);
                File file = new File(fso.getPath());
                // Without a known MIME type only the URI is set, leaving the system to resolve a
                // handler from it.
                if (mimeType != null) {
                    intent.setDataAndType(FileUtils.getFileUri(getContext(), file), mimeType);
                } else {
                    intent.setData(FileUtils.getFileUri(getContext(), file));
                }
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.toast_cannot_open_file,
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    private void initHeaderView() {
        mHeaderView = (LinearLayout) inflate(getContext(), R.layout.navigation_view_details_item,
                null);
        // Reuses the normal item layout, swaps in a back icon and hides the favourite mask and
        // check box so the row cannot look selectable.
        ImageView icon = (ImageView) mHeaderView.findViewById(R.id.navigation_view_item_icon);
        icon.setImageResource(R.drawable.ic_back_to_parent);
        ImageView maskView = (ImageView) mHeaderView
                .findViewById(R.id.navigation_view_item_favorite_mask);
        maskView.setVisibility(View.GONE);
        icon = (ImageView) mHeaderView.findViewById(R.id.navigation_view_item_check);
        icon.setVisibility(View.GONE);
        int height = getResources().getDimensionPixelSize(R.dimen.file_listview_item_height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        LinearLayout layout = new LinearLayout(getContext());
        // The header row is given a fixed item height inside a wrapper layout. Hiding mHeaderView
        // later collapses its content but keeps the wrapper as list position 0.
        layout.addView(mHeaderView, params);
        mListView.addHeaderView(layout);
        mHeaderView.setVisibility(View.GONE);
    }

    private void initFooterView() {
        final Resources res = getContext().getResources();
        mFooterView = new TextView(getContext());
        mFooterView.setMinimumHeight(res
                .getDimensionPixelSize(R.dimen.file_listview_footer_height));
        mFooterView.setText(R.string.file_listview_back_to_top);
        mFooterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_to_top_arrow, 0, 0, 0);
        mFooterView.setCompoundDrawablePadding(15);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(res.getColor(R.color.file_listview_item_summary_color));
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res
                .getDimensionPixelSize(R.dimen.file_listview_item_name_text_size));
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.addView(mFooterView);
        mListView.addFooterView(layout);
        // The footer starts hidden; updateList decides its visibility from the item count.
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Ignores null items or a null entity and leaves the list unchanged. The entity parameter
     * shadows the field, so the field that onItemClick checks is not updated here.
     */
    public final void updateList(List items, BaseEntity entity) {
        if (items == null || entity == null) {
            return;
        }

        hideEmptyView();

        // No back row for data type 11, an empty path, a storage volume root or the file system
        // root; the header is shown only when a parent exists to go to.
        if (entity.getFileDataType() == 11
                || TextUtils.isEmpty(entity.getExtraPath())
                || StorageVolumes.isVolumeRoot(entity.getExtraPath())
                || StorageVolumes.isRoot(entity.getExtraPath())) {
            if (mHeaderView.getVisibility() != View.GONE) {
                mHeaderView.setVisibility(View.GONE);
            }
        } else {
            ((TextView) mHeaderView.findViewById(R.id.navigation_view_item_name))
                    .setText(R.string.file_listview_back_to_parent);
            ((TextView) mHeaderView.findViewById(R.id.navigation_view_item_summary)).setText(entity
                    .getExtraPath());
            if (mHeaderView.getVisibility() != View.VISIBLE) {
                mHeaderView.setVisibility(View.VISIBLE);
            }
        }

        if (entity.getExtraName().equals(getContext().getString(R.string.system_storage))) {
            searchButton.setVisibility(View.GONE);
        } else {
            searchButton.setVisibility(View.VISIBLE);
        }

        int size = items.size();

        // The header counts as a row. For example, with mMaxItemNum 10, nine items plus a visible
        // header give 10, which is not below 10, so the footer is shown.
        if (size + (mHeaderView.getVisibility() == View.VISIBLE ? 1 : 0) < mMaxItemNum) {
            if (mFooterView.getVisibility() != View.GONE) {
                mFooterView.setVisibility(View.GONE);
            }
        } else {
            if (mFooterView.getVisibility() != View.VISIBLE) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        }
        final NavigationAdapter adapter;
        // Because header and footer views exist, getAdapter returns the wrapper; the
        // NavigationAdapter has to be unwrapped before items can be set.
        if (mListView.getAdapter() instanceof HeaderViewListAdapter) {
            final HeaderViewListAdapter wrappedAdapter
                    = (HeaderViewListAdapter) mListView.getAdapter();
            adapter = (NavigationAdapter) wrappedAdapter.getWrappedAdapter();
        } else {
            adapter = (NavigationAdapter) mListView.getAdapter();
        }

        adapter.enableCheck(true);
        // Clears any search keyword left from an earlier search so items are not filtered or
        // highlighted.
        adapter.setKeyword("");
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        // Type 11 always starts at the top; other types restore the scroll position saved in the
        // entity.
        if (entity.getFileDataType() == 11) {
            mListView.setSelection(0);
        } else {
            int position = entity.getPosition();
            mListView.setSelection(position);
        }

        // This runs after hideEmptyView above, so an empty list brings the placeholder back with
        // the no-file message.
        if (items.size() == 0) {
            setEmptyState(STATUS_LIST_NO_RESULT);
        }
    }

    public final void clearList() {
        mAdapter.setItems(null);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public final void selectAll() {
        mAdapter.selectAll();
    }

    @Override
    public final void clearSelection() {
        mAdapter.clearSelection();
    }

    @Override
    public final List getSelectedItems() {
        return mAdapter.getSelectedItems();
    }

    private void scrollToTop(int position) {
        mListView.setSelection(0);
    }

    public final void showList(boolean isShow) {
        hideEmptyView();
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the icon's visibility is checked; the tips view is always shown and hidden together
     * with it.
     */
    public final boolean isEmptyViewShown() {
        return mEmptyIconView.getVisibility() == View.VISIBLE;
    }

    /**
     * Switches between the placeholder in searching state and the list; exactly one of the two is
     * visible afterwards.
     */
    public final void setLoadingState(boolean isLoading) {
        if (isLoading) {
            setEmptyState(1);
            mListView.setVisibility(View.GONE);
        } else {
            hideEmptyView();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    public final void showSearchFailed() {
        setEmptyState(2);
        mListView.setVisibility(View.GONE);
    }
}
