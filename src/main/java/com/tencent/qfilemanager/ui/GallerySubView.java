/*
 * Shows the images of one folder as a grid page. setEntity takes the folder path from the entity
 * and puts its last segment in the title, and reload starts a SubLoadTask to fill the page. The
 * adapter, the scroll listener and the item click listener are each built with a reference to this
 * view. Thumbnails share one ImageFetcher that initImageCache builds on first use, with a
 * generated placeholder bitmap. createCacheEntry sizes each request to the adapter's item size,
 * and sortedCopy orders a loaded list by the app's current sort type.
 */
package com.tencent.qfilemanager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.command.OperationListener;
import com.tencent.qfilemanager.memory.BitmapDecoder;
import com.tencent.qfilemanager.memory.ImageFetcher;
import com.tencent.qfilemanager.memory.ImageOptions;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.util2.FileConfig;
import com.tencent.qfilemanager.util2.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GallerySubView extends BasePageView {
    /**
     * Display width in pixels, read once when the view is built; nothing in this class updates it
     * afterwards.
     */
    int screenWidth;
    GridView gridView;
    /**
     * Null until initImageCache first runs; after that, one fetcher serves every thumbnail request
     * of this page.
     */
    ImageFetcher imageCache;
    SubGalleryAdapter adapter;
    private GallerySubViewItemClickListener itemClickListener;
    /**
     * Full folder path taken from the last setEntity call; null before the first call.
     */
    String currentPath;
    TextView emptyTipsView;
    ImageView emptyIconView;
    OperationListener sortHelper;
    private AbsListView.OnScrollListener scrollListener = new SubScrollListener(this);

    public GallerySubView(Context context) {
        super(context);

        initView();
    }

    public GallerySubView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // Inflated without a parent, so no layout params come from this view; addBodyView attaches
        // it further down in this method.
        View bodyView = LayoutInflater.from(getContext()).inflate(R.layout.gallery_sub_view, null);

        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth returns pixels for the default display at this moment.
        screenWidth = manager.getDefaultDisplay().getWidth();

        gridView = (GridView) bodyView.findViewById(R.id.image_sub_gridview);
        adapter = new SubGalleryAdapter(this, getContext());
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);

        applyOverScrollMode(gridView);

        itemClickListener = new GallerySubViewItemClickListener(this);
        gridView.setOnItemClickListener(itemClickListener);

        addBodyView(bodyView);

        // The page starts in its loading state: the empty-state icon shows the refreshing drawable
        // with the search animation, and the tips text is made visible.
        emptyIconView = (ImageView)bodyView.findViewById(R.id.search_empty_list_icon);
        emptyTipsView = (TextView)bodyView.findViewById(R.id.search_empty_list_tips);
        emptyIconView.setImageDrawable(getResources().getDrawable(R.drawable
                .ic_refreshing));
        emptyIconView.startAnimation(getSearchAnimation());
        emptyTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * setOverScrollMode only exists from Gingerbread's API level on, so the call is made only when
     * sLessGingerbread is false, which the NewApi suppression relies on. Tablets and phones, as
     * FileConfig flags them, get overscroll always, and any other device gets none. A null grid is
     * ignored.
     */
    @SuppressLint("NewApi")
    private static void applyOverScrollMode(final GridView gridView) {
        if (gridView == null) {
            return;
        }

        if (!FileManagerApplication.sLessGingerbread) {

            if (FileConfig.isTablet || FileConfig.isPhone) {
                gridView.setOverScrollMode(OVER_SCROLL_ALWAYS);
            } else {
                gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
    }

    /**
     * The title is the text after the last File.separator. For example, "/sdcard/DCIM/Camera"
     * gives "Camera", a path with no separator gives the whole string, and a trailing separator
     * gives an empty title. The extra path must not be null. Nothing is loaded here; reload does
     * that.
     */
    @Override
    public final void setEntity(BaseEntity entity) {
        this.entity = entity;
        currentPath = this.entity.getExtraPath();
        int startIndex = currentPath.lastIndexOf(File.separator);
        String title = currentPath.substring(startIndex + 1, currentPath.length());
        titleView.setText(title);
    }

    public final void setFileListener(OperationListener listener) {
        sortHelper = listener;
    }

    /**
     * Each call starts a new SubLoadTask, and earlier tasks are not cancelled here, so more than
     * one may run at once.
     */
    public final void reload() {
        loadFileList();
    }

    private void loadFileList() {
        SubLoadTask loadTask = new SubLoadTask(this);
        loadTask.execute();
    }

    /**
     * Returns a new sorted list, so the caller's list keeps its order; null gives null. The sort
     * type is read from the app's data helper on every call, so a changed setting takes effect on
     * the next call.
     */
    static List sortedCopy(List listData) {

        if (listData == null) {
            return null;
        }

        List sortedList = new ArrayList(listData);
        final int sortMode = FileManagerApplication.getInstance().getDataHelper()
                .getSortType();
        FileUtils2.sortFileList(sortedList, sortMode);
        return sortedList;
    }

    /**
     * Builds the shared fetcher only on the first call, and later calls do nothing, so only the
     * first width and height shape the placeholder. With a zero or negative size, no placeholder
     * bitmap is set.
     */
    final void initImageCache(int width, int height) {
        if (imageCache == null) {
            File cacdheFile = ImageFetcher.getCacheFile(getContext(), "filemanager", true);

            imageCache = new ImageFetcher(getContext(), cacdheFile);

            imageCache.initImageCache(getContext(), 0.2f);

            Bitmap defaultBitmap = createLoadingBitmap(width, height);
            if (defaultBitmap != null) {
                imageCache.setLoadingBitmap(defaultBitmap);
            }
        }
    }

    /**
     * Returns null for a null or empty path, and callers must handle that. Otherwise the request
     * uses whatever item width and height the adapter reports at the time of the call.
     */
    ImageOptions createCacheEntry(String thumbnailPath) {
        ImageOptions cacheEntry = null;
        if (!TextUtils.isEmpty(thumbnailPath)) {
            cacheEntry = new ImageOptions();
            cacheEntry.reqWidth = adapter.getItemWidth();
            cacheEntry.reqHeight = adapter.getItemHeight();
            cacheEntry.url = thumbnailPath;
        }
        return cacheEntry;
    }

    /**
     * Fills a width by height bitmap with the loading colour and centres the loading icon, scaled
     * to 60 percent. For example, a 200 px wide cell and a 100 px wide icon give a 60 px icon at
     * left (200 - 60) / 2 = 70. Both icon bitmaps are recycled after drawing, since their pixels
     * are already drawn into loadingBitmap.
     */
    private Bitmap createLoadingBitmap(int width, int height) {
        Bitmap loadingBitmap = null;

        if (width > 0 && height > 0) {
            loadingBitmap = BitmapDecoder.getInstance().createBitmap(width, height,
                                                                     Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(loadingBitmap);
            int color = getResources().getColor(R.color.gallery_item_loading_drawable_color);
            canvas.drawColor(color);

            Bitmap iconBitmap = BitmapDecoder.getInstance().decodeResource(getResources(), R
                    .drawable.gallery_item_loading_icon);
            if (iconBitmap != null) {
                Matrix m = new Matrix();
                m.setScale(0.6f, 0.6f);
                Bitmap processedIconBitmap = BitmapDecoder.getInstance().cropAndTransform
                        (iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap
                                        .getHeight(), m,
                                true);
                int left = (width - (int) (iconBitmap.getWidth() * 0.6f)) / 2;
                int top = (height - (int) (iconBitmap.getHeight() * 0.6f)) / 2;
                canvas.drawBitmap(processedIconBitmap, left, top, null);
                iconBitmap.recycle();
                processedIconBitmap.recycle();
            }
        }

        return loadingBitmap;
    }

    @Override
    public final void selectAll() {
        adapter.resume();
    }

    @Override
    public final void clearSelection() {
        adapter.pause();
    }

    @Override
    public final List getSelectedItems() {
        return adapter.getItems();
    }
}
