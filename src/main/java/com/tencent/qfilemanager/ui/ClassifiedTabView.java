/*
 * Container that holds the category grid and drives its refreshes through a handler on the thread
 * that builds it. On setup it sends message 1002, which asks the hosting FileManagerActivity to
 * start the storage scan and check its configuration. Message -1 refreshes the grid and repeats
 * every 200 ms for as long as the scan runs. Cache changes send message 1000 only when no scan is
 * running, and a pending one is replaced by the newer one. The host context must be a
 * FileManagerActivity, or the casts in handleMessage throw.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.activity.FileManagerActivity;
import com.tencent.qfilemanager.activity.ItemClickCallback;
import com.tencent.qfilemanager.cache.CacheListener;
import qrom.component.log.LogUtils;

public class ClassifiedTabView extends RelativeLayout implements Handler.Callback, CacheListener {

    private static final String TAG = ClassifiedTabView.class.getSimpleName();
    private ClassifiedTabMainView mainView;
    private ItemClickCallback listener;
    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * view.
     */
    private Handler handler;

    public ClassifiedTabView(Context context) {
        super(context);
        initView();
    }

    public ClassifiedTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View childView = inflate(getContext(), R.layout.file_manager_classified_tab_view, null);
        addView(childView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mainView = (ClassifiedTabMainView)findViewById(R.id.classified_main_view);
        handler = new Handler(this);
        // start scanning once the view is set up
        handler.sendEmptyMessage(1002);
    }

    public final void requestRefresh() {
        handler.sendEmptyMessage(-1);
    }

    @Override
    public final void onCacheChanged(int fileEntryCount) {
        // While a scan runs, the -1 loop already refreshes; removing pending 1000 messages leaves
        // at most one queued.
        if (!FileManagerApplication.getInstance().getSDCardScanner().isScanning()) {
            handler.removeMessages(1000);
            handler.obtainMessage(1000, fileEntryCount, 0).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case -1:
                if (mainView != null) {
                    mainView.refresh();
                    if (FileManagerApplication.getInstance().getSDCardScanner().isScanning()) {
                        LogUtils.d(TAG, "during sdcard scanning, post MSG_REFRESH_UI_WHEN_SCANNING message");
                        // Polls every 200 ms until the scanner reports it has finished, then stops
                        // scheduling.
                        handler.sendEmptyMessageDelayed(-1, 200L);
                    }
                }
                break;

            case 1000:
                if (mainView != null) {
                    mainView.refresh();
                }
                break;

            // Both calls cast the context, so this view must live inside FileManagerActivity.
            case 1002:
                ((FileManagerActivity)getContext()).startScan(this);
                ((FileManagerActivity)getContext()).checkConfiger();
                break;

            default:
                break;
        }
        // Returning true marks every message as handled, so the Handler does no further dispatch.
        return true;
    }

    /**
     * Makes the grid visible and starts a count refresh on its worker thread.
     */
    public final void showContent() {
        if (mainView != null) {
            mainView.setVisibility(View.VISIBLE);
        }
        mainView.refresh();
    }

    /**
     * Stored here and forwarded to the grid, which delivers the click events.
     */
    public final void setListener(ItemClickCallback listener) {
        this.listener = listener;
        if (mainView != null) {
            mainView.setListener(this.listener);
        }
    }

    /**
     * Stops the grid's worker thread; call this when the view is torn down.
     */
    public final void release() {
        if (mainView != null) {
            mainView.release();
        }
    }

}
