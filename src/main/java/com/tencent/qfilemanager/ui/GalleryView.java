/*
 * Shows image folders as a grid page with folder-level selection. reload runs a GalleryLoadTask,
 * and the adapter, the scroll listener and the path callback are each built with a reference to
 * this view. folderRecords holds the FileRecord list the adapter displays. selectAll marks every
 * record and adds one FileSystemObject per folder to selectedEntities, clearSelection undoes both,
 * and getSelectedFiles expands the chosen folders into their cached files. Thumbnails share one
 * lazily built ImageFetcher with a white placeholder, and setCountText formats each folder label
 * so that its image count has its own text size.
 */
package com.tencent.qfilemanager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.tencent.qfilemanager.memory.BitmapDecoder;
import com.tencent.qfilemanager.memory.ImageFetcher;
import com.tencent.qfilemanager.memory.ImageOptions;
import com.tencent.qfilemanager.model.FileRecord;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.util2.FileConfig;
import com.tencent.qfilemanager.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GalleryView extends BasePageView {
    int screenWidth;
    GridView gridView;
    ImageFetcher imageCache;
    GalleryAdapter adapter;
    /**
     * FileSystemObject entries for the selected folders. This class only clears and adds to the
     * list and never reassigns it, so it stays non-null here.
     */
    List selectedEntities = new ArrayList();
    /**
     * FileRecord entries the adapter shows. The list starts empty and is handed to the adapter
     * whole on each selection change.
     */
    List folderRecords = new ArrayList(0);
    TextView emptyTipsView;
    ImageView emptyIconView;
    /**
     * Built during field initialisation, which runs before the constructors call initViews.
     */
    GalleryPathCallback pathCallback = new GalleryPathCallback(this);
    private AbsListView.OnScrollListener scrollListener = new GalleryScrollListener(this);

    public GalleryView(Context context) {
        super(context);
        initViews(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Unlike the folder page, this page gets a fixed title string and no item click listener here.
     */
    private void initViews(Context context) {
        View bodyView = LayoutInflater.from(getContext()).inflate(R.layout.gallery_view, null);

        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();

        titleView.setText(R.string.classified_folder_image);
        gridView = (GridView) bodyView.findViewById(R.id.gallery_view);
        adapter = new GalleryAdapter(this, context);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);

        applyOverScrollMode(gridView);

        addBodyView(bodyView);

        // The page starts in its loading state: the refreshing icon runs the search animation and
        // the tips text is shown.
        emptyIconView = (ImageView)bodyView.findViewById(R.id.search_empty_list_icon);
        emptyTipsView = (TextView)bodyView.findViewById(R.id.search_empty_list_tips);
        emptyIconView.setImageDrawable(getResources().getDrawable(R.drawable
                .ic_refreshing));
        emptyIconView.startAnimation(getSearchAnimation());
        emptyTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Same rule as the folder grid: skipped when sLessGingerbread is set, always on for tablets
     * and phones, and never for other devices.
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
     * Only stores the entity; unlike the folder page, it sets no title and starts no load.
     */
    @Override
    public final void setEntity(BaseEntity entity) {
        this.entity = entity;
    }

    public final void reload() {
        loadFileList();
    }

    private void loadFileList() {
        GalleryLoadTask loadTask = new GalleryLoadTask(this);
        // An empty Void array is passed because execute takes varargs of the task's parameter
        // type.
        loadTask.execute(new Void[0]);
    }

    /**
     * The fetcher is created only on the first call, so the first width and height fix the
     * placeholder. A zero or negative size leaves no placeholder set.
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
     * Returns null for a null or empty path. Otherwise the request asks for the adapter's current
     * item width and height.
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
     * The placeholder is opaque white, with the icon drawn at its own size in the centre. For
     * example, a 200 by 200 cell and a 48 by 48 icon place the icon at (76, 76). An icon larger
     * than the cell gets negative offsets and is clipped. The icon is recycled once its pixels are
     * on the canvas.
     */
    private Bitmap createLoadingBitmap(int width, int height) {
        Bitmap loadingBitmap = null;

        if (width > 0 && height > 0) {
            loadingBitmap = BitmapDecoder.getInstance().createBitmap(width, height,
                                                                     Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(loadingBitmap);
            canvas.drawARGB(255, 255, 255, 255);

            Bitmap iconBitmap = BitmapDecoder.getInstance().decodeResource(getResources(), R
                    .drawable.gallery_item_loading_icon);
            if (iconBitmap != null) {
                int left = (width - iconBitmap.getWidth()) / 2;
                int top = (height - iconBitmap.getHeight()) / 2;
                canvas.drawBitmap(iconBitmap, left, top, null);
                iconBitmap.recycle();
            }
        }

        return loadingBitmap;
    }

    /**
     * Builds "group /N" text, where N is the count placed into the gallery_item_count format
     * string. The part after the slash gets an absolute pixel size from resources. For example,
     * "Camera" puts the slash at index 7, so the span covers index 8 to the end. The span starts
     * after the first slash, so a group name containing a slash moves the size change into the
     * name. Nothing is set when the view is null, the group is empty or the count is negative; a
     * count of zero is allowed.
     */
    final void setCountText(TextView countText, String group, int count) {
        if (countText != null && !TextUtils.isEmpty(group) && count >= 0) {
            String content = group + " /" + String.format(getResources().getString(R.string
                    .gallery_item_count), Integer.valueOf(count));
            SpannableStringBuilder sb = new SpannableStringBuilder(content);
            int size = getResources().getDimensionPixelSize(R.dimen
                    .classified_image_gridview_item_count_textsize);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
            int fromIndex = content.indexOf("/");
            int toIndex = content.length();
            sb.setSpan(sizeSpan, fromIndex + 1, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countText.setText(sb);
        }
    }

    @Override
    public final void selectAll() {
        // Each record is marked selected and gets one entry; the contains check keeps repeated
        // calls from adding duplicates, which depends on FileSystemObject equality. The entry's
        // favourite flag mirrors the record's.
        for (int i = 0; i < folderRecords.size(); i++) {
            FileRecord file = (FileRecord) folderRecords.get(i);
            if (file != null) {
                file.selected = true;
                final File sdCardFile = new File(file.path);
                final FileSystemObject entry = FileUtils.createFileEntry(sdCardFile, null,
                        sdCardFile.isHidden());
                entry.setFavorite(file.favorite);
                if (!selectedEntities.contains(entry)) {
                    selectedEntities.add(entry);
                }
            }
        }

        // The same list object is set back so the adapter redraws with the new selected flags.
        adapter.setItems(folderRecords);
        adapter.notifyDataSetChanged();

        // The listener receives the live selectedEntities list, not a copy, together with the
        // adapter's item count.
        if (pageListener != null) {
            pageListener.showSelectionMenu(selectedEntities, adapter.getCount());
        }
    }

    /**
     * Reverses selectAll: entries are cleared and every record unselected, and the listener hears
     * the selection is gone before the adapter redraws.
     */
    @Override
    public final void clearSelection() {
        if (selectedEntities != null) {
            selectedEntities.clear();
        }

        // Every element must be a non-null FileRecord here, because the loop dereferences each
        // one.
        Iterator iterator = folderRecords.iterator();
        while (iterator.hasNext()) {
            FileRecord fileRecord = (FileRecord)iterator.next();
            fileRecord.selected = false;
        }

        if (pageListener != null) {
            pageListener.hideSelectionMenu();
        }

        adapter.setItems(folderRecords);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final List getSelectedItems() {
        // Returns a copy, so callers can change it without touching the selection.
        return new ArrayList(selectedEntities);
    }

    /**
     * Collects every cached file in the folder of each entry. Two entries with the same path add
     * that folder's files twice. Returns null when selectedEntities is null and an
     * empty list when it is empty.
     */
    public final List getSelectedFiles() {
        if (selectedEntities != null) {
            List result = new ArrayList(0);
            Iterator it = selectedEntities.iterator();
            while (it.hasNext()) {
                FileSystemObject entity = (FileSystemObject) it.next();
                // Files come from the application's files cache for the entry's path, not from a
                // new scan of the disk.
                result.addAll(FileManagerApplication.getInstance().getFilesCache().getFilesInDir
                        (entity.getPath()));
            }
            return result;
        }

        return null;
    }
}
