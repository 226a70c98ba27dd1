/*
 * Grid of nine file-category folders: image, audio, video, document, compression package, install
 * package, download, favorites and clean. Each folder is an IntTriple of title string id, icon id
 * and item count, and the grid adapter reads them from the folders list. refresh posts refreshTask
 * to a private worker HandlerThread. Message 0 on the main-thread handler makes the adapter
 * redraw. A tap on a cell turns that cell's category into a BaseEntity and hands it to the
 * ItemClickCallback. release stops the worker thread; after that, refresh requests are dropped.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.activity.ItemClickCallback;
import com.tencent.qfilemanager.cache.FileCache;
import com.tencent.qfilemanager.model.IntTriple;
import com.tencent.qfilemanager.model.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassifiedTabMainView extends RelativeLayout implements Handler.Callback, AdapterView.OnItemClickListener {

    /**
     * Created by each constructor and started in initView; workerHandler posts onto its looper.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;

    /**
     * Bound to the main looper with this view as callback, and package-private so code in this
     * package can send message 0 to redraw the grid.
     */
    Handler mainHandler;
    private final int flags;
    List folders;
    private ItemClickCallback listener;
    AppStoreGridView gridView;
    private ClassifiedFolderAdapter adapter;
    /**
     * Built during field initialisation, before the constructor body runs, and reused for every
     * refresh so cancelTask can find and remove a pending copy.
     */
    private Runnable refreshTask = new ClassifiedTabRefresher(this);

    public ClassifiedTabMainView(Context context) {
        super(context);
        this.workerThread = new HandlerThread("WorkerThread");
        flags = 0;
        initView();
    }

    public ClassifiedTabMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.workerThread = new HandlerThread("WorkerThread");
        flags = 0;
        initView();
    }

    public ClassifiedTabMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.workerThread = new HandlerThread("WorkerThread");
        flags = 0;
        initView();
    }

    /**
     * Folders must be loaded before the adapter is created, and the worker thread must be started
     * before getLooper is called, otherwise workerHandler would have no looper.
     */
    private void initView() {
        View contentView = inflate(getContext(), R.layout.file_manager_classified_tab_main_view, null);
        addView(contentView);
        loadFolders();
        gridView = (AppStoreGridView)findViewById(R.id.classified_main_gridview);
        adapter = new ClassifiedFolderAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(getContext().getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Adapter redraws happen here on the main thread.
            case 0:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            // The cell's tag holds its title string resource id as text; it is parsed back to
            // select the category.
            View itemView = parent.getChildAt(position);
            int type = Integer.parseInt(itemView.getTag().toString());
            BaseEntity entity = null;
            String categoryTitle = getResources().getString(type);
            // Maps category ids to entity types 1–9. Image, download, favorites and clean get
            // level 2 and an extra type; the others get level 4. An unknown id leaves the entity
            // null, and the listener is still called with null.
            switch (type) {
                case R.string.classified_folder_image:
                    entity = new BaseEntity(1, categoryTitle);
                    entity.setLevel(2);
                    entity.setExtraType(1);
                    break;
                case R.string.classified_folder_audio:
                    entity = new BaseEntity(2, categoryTitle);
                    entity.setLevel(4);
                    break;
                case R.string.classified_folder_video:
                    entity = new BaseEntity(3, categoryTitle);
                    entity.setLevel(4);
                    break;
                case R.string.classified_folder_document:
                    entity = new BaseEntity(4, categoryTitle);
                    entity.setLevel(4);
                    break;
                case R.string.classified_folder_compression_package:
                    entity = new BaseEntity(5, categoryTitle);
                    entity.setLevel(4);
                    break;
                case R.string.classified_folder_install_package:
                    entity = new BaseEntity(6, categoryTitle);
                    entity.setLevel(4);
                    break;
                case R.string.classified_folder_download:
                    entity = new BaseEntity(8, categoryTitle);
                    entity.setExtraType(4);
                    entity.setLevel(2);
                    break;
                case R.string.classified_folder_favorites:
                    entity = new BaseEntity(7, categoryTitle);
                    entity.setExtraType(15);
                    entity.setLevel(2);
                    break;
                case R.string.classified_folder_clean:
                    entity = new BaseEntity(9, categoryTitle);
                    entity.setExtraType(3);
                    entity.setLevel(2);
                    break;
                default:
                    break;
            }
            listener.onItemSelected(entity);
        }
    }

    /**
     * Removing any pending copy before posting means that three quick calls leave only one run
     * queued; a run already in progress is not stopped.
     */
    public final void refresh() {
        cancelTask(refreshTask);
        postTask(refreshTask);
    }

    public final void setListener(ItemClickCallback listener) {
        this.listener = listener;
    }

    private void loadFolders() {
        // The order is fixed: updateCounts sets counts by list index, with indexes 0–5 for the
        // file categories, 6 for download, 7 for favorites and 8 for clean. Starting counts are 0
        // except for download (configured folder count) and clean (special item count).
        folders = new ArrayList(9);
        IntTriple imageFolder = new IntTriple(R.string.classified_folder_image, R.drawable.classified_folder_image_icon, 0);
        folders.add(imageFolder);
        IntTriple audioFolder = new IntTriple(R.string.classified_folder_audio, R.drawable.classified_folder_audio_icon, 0);
        folders.add(audioFolder);
        IntTriple videoFolder = new IntTriple(R.string.classified_folder_video, R.drawable.classified_folder_video_icon, 0);
        folders.add(videoFolder);
        IntTriple documentFolder = new IntTriple(R.string.classified_folder_document, R.drawable.classified_folder_document_icon, 0);
        folders.add(documentFolder);
        IntTriple compressionFolder = new IntTriple(R.string.classified_folder_compression_package, R.drawable.classified_folder_compression_package_icon, 0);
        folders.add(compressionFolder);
        IntTriple installFolder = new IntTriple(R.string.classified_folder_install_package, R.drawable.classified_folder_install_package_icon, 0);
        folders.add(installFolder);
        int size = FileManagerApplication.getInstance().getDownloadDataConfig().getFolderList().size();
        IntTriple downloadFolder = new IntTriple(R.string.classified_folder_download, R.drawable.classified_folder_download_icon, size);
        folders.add(downloadFolder);
        IntTriple favoritesFolder = new IntTriple(R.string.classified_folder_favorites, R.drawable.classified_folder_favorites_icon, 0);
        folders.add(favoritesFolder);
        int cleanSize = FileManagerApplication.getInstance().getFilesCache().getSpecialItems().size();
        IntTriple cleanFolder = new IntTriple(R.string.classified_folder_clean, R.drawable.classified_folder_clean_icon, cleanSize);
        folders.add(cleanFolder);
    }

    /**
     * The getCount arguments 1–6 match the entity types that onItemClick assigns to the same
     * folders; the clean folder at index 8 keeps the count it was loaded with.
     */
    final void updateCounts() {
        FileCache filesCache = FileManagerApplication.getInstance().getFilesCache();
        ((IntTriple) folders.get(0)).third = filesCache.getCount(1);
        ((IntTriple) folders.get(1)).third = filesCache.getCount(2);
        ((IntTriple) folders.get(2)).third = filesCache.getCount(3);
        ((IntTriple) folders.get(3)).third = filesCache.getCount(4);
        ((IntTriple) folders.get(4)).third = filesCache.getCount(5);
        ((IntTriple) folders.get(5)).third = filesCache.getCount(6);
        int size = FileManagerApplication.getInstance().getDownloadDataConfig().getFolderList().size();
        ((IntTriple) folders.get(6)).third = size;
        // A null favorites list gives a count of 0.
        List favorites = FileManagerApplication.getInstance().getDataHelper().getFileInfos();
        ((IntTriple) folders.get(7)).third = (favorites != null ? favorites.size() : 0);
    }

    /**
     * Clears pending tasks, quits the looper and nulls both fields, so later postTask and
     * cancelTask calls do nothing; a second call finds both null and returns.
     */
    public final void release() {
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    /**
     * A third of the view height, so three rows fill the view.
     */
    final int getGridRowHeight() {
        return getHeight() / 3;
    }

    /**
     * Runs the task inline when it is already on the worker thread, by comparing thread ids;
     * otherwise it posts to the worker. After release the task is silently dropped.
     */
    private void postTask(Runnable task)
    {
        if (task == null)
            return;
        if ((this.workerThread != null) && (this.workerThread.getThreadId() == android.os.Process.myTid()))
            task.run();
        else if (this.workerHandler != null)
            this.workerHandler.post(task);
    }

    /**
     * Only removes a queued task; nothing happens once the handler has been released.
     */
    private void cancelTask(Runnable task)
    {
        if ((task != null) && (this.workerHandler != null))
            this.workerHandler.removeCallbacks(task);
    }
}
