/*
 * Caches file entries in memory by category and answers the UI's list and count queries. Scan
 * results come in through classifyFiles or addCacheFiles2, and image pages through loadAllImages.
 * Images are grouped by parent directory in dirFiles, and every other category is kept in
 * categoryFiles, keyed by path. Reads re-check each entry against the stored size threshold and
 * hidden-file setting, and counts are memoised in CacheStats until marked dirty. Where locks nest,
 * filesLock is taken first and then dirLock or statsLock, and listeners are held weakly.
 */
package com.tencent.qfilemanager.cache;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.model.FileRecord;
import com.tencent.qfilemanager.model.FileStatus;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileTypeChecker;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.FileUtils2;
import com.tencent.qfilemanager.util2.MediaScanHelper;
import com.tencent.qfilemanager.util2.StoragePaths;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.LogUtils;

public class FileCache {
    private static final String TAG = FileCache.class.getSimpleName();
    /**
     * These zero-length arrays serve only as monitors. filesLock guards categoryFiles, dirLock
     * guards dirFiles, statsLock guards categoryStats and listenerLock guards listeners.
     */
    private final byte[] filesLock = new byte[0];
    private final byte[] dirLock = new byte[0];
    private final byte[] statsLock = new byte[0];
    private final byte[] listenerLock = new byte[0];
    // category -> (file path -> file)
    private SparseArray categoryFiles = new SparseArray(0);
    // directory -> (file path -> image file)
    private HashMap dirFiles = new HashMap(0);
    /**
     * Maps a category to its CacheStats. Entries are created lazily by getCount and by the add
     * paths.
     */
    private SparseArray categoryStats = new SparseArray(0);
    /**
     * Holds weak references to listeners. It stays null until the first addListener call, and
     * notifyListeners returns early in that case.
     */
    private List listeners;
    /**
     * Holds the menu items for categories 12, 13 and 16, whose subtitles show counts.
     */
    private SpecialFileCategories specialCategories = new SpecialFileCategories();

    /**
     * Rewrites the "(n)" subtitles of categories 12 and 13. Each call may run a full getCount
     * recomputation.
     */
    private void updateSpecialSummaries() {
        updateSummary(12);
        updateSummary(13);
    }

    /**
     * An entry is shown only if it passed the size check. When showHidden is false, it must also
     * have its hidden flag clear.
     */
    private static boolean isVisible(FileSystemObject fileSystemObject, boolean showHidden) {
        FileStatus state = fileSystemObject.getState();
        if (!state.isEnabled()) {
            return false;
        }
        if (showHidden || !state.isHidden()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the visible entries of a category whose files still exist, then sorts them. Category
     * 1 is merged from every image directory and left unsorted (-1), category 12 always uses sort
     * type 8, and every other cached category uses the user's sort type. Category 16 bypasses the
     * cache and returns SpecialFileCategories' list directly. The result is never null.
     */
    public final List getFiles(int category) {
        int listSortType;
        List specialFiles;
        int sortType = FileManagerApplication.getInstance().getDataHelper().getSortType();
        List result = new LinkedList();
        synchronized (this.filesLock) {
            HashMap hashMap;
            if (category == 1) {
                hashMap = collectDirFiles();
                listSortType = -1;
            } else if (category == 12) {
                listSortType = 8;
                hashMap = (HashMap) this.categoryFiles.get(category);
            } else if (category == 16) {
                specialFiles = SpecialFileCategories.getFilesForCategory(category);
                return specialFiles;
            } else {
                listSortType = sortType;
                hashMap = (HashMap) this.categoryFiles.get(category);
            }
            // The map is null when the category was never filled, or for category 1 when no
            // directory holds an image.
            if (hashMap != null && hashMap.size() > 0) {
                boolean showHidden = !FileManagerApplication.getInstance().getDataHelper().isHideHiddenFile();
                long visibleSize = getSizeThreshold(category);
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    FileSystemObject fileSystemObject = (FileSystemObject) entry.getValue();
                    // Entries whose file has vanished are left out of the result but stay in the
                    // map.
                    if (new File(fileSystemObject.getPath()).exists()) {
                        // The favourite flag and state are refreshed on every read, so a changed threshold or
                        // favourite shows up without re-adding files.
                        fileSystemObject.setFavorite(FileManagerApplication.getInstance().getDataHelper().containsPath(fileSystemObject.getPath()));
                        updateState(fileSystemObject, visibleSize, category);
                        if (isVisible(fileSystemObject, showHidden)) {
                            result.add(fileSystemObject);
                        }
                    }
                }
            }
        }
        // Sorting runs after filesLock is released. The list holds the cached FileSystemObject
        // instances themselves, so later state changes show through.
        if (!(result.isEmpty() || listSortType == -1)) {
            FileUtils2.sortFileList(result, listSortType);
        }
        return result;
    }

    /**
     * Merges every per-directory image map into one new map from path to file. It returns null
     * rather than an empty map when no directory holds an image. getFiles calls it under
     * filesLock, so dirLock is nested inside that lock.
     */
    private HashMap collectDirFiles() {
        HashMap hashMap = null;
        synchronized (this.dirLock) {
            if (!(this.dirFiles == null || this.dirFiles.isEmpty())) {
                for (Map.Entry entry : (Set<Map.Entry>) this.dirFiles.entrySet()) {
                    HashMap dirMap = (HashMap) entry.getValue();
                    if (!(dirMap == null || dirMap.isEmpty())) {
                        if (hashMap == null) {
                            hashMap = new HashMap();
                        }
                        hashMap.putAll(dirMap);
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Builds one FileRecord per image directory that has at least one visible image, after
     * re-checking each image with the category-1 threshold. The thumbnail is the alias, or else
     * the path, of the first visible image met in HashMap iteration order. count is the number of
     * visible images, and favorite tells whether the directory path itself is saved. Returns null
     * when no directory qualifies.
     */
    public final List getDirGroups() {
        List list;
        synchronized (this.dirLock) {
            if (this.dirFiles == null || this.dirFiles.isEmpty()) {
                list = null;
            } else {
                list = null;
                boolean showHidden = !FileManagerApplication.getInstance().getDataHelper().isHideHiddenFile();
                long visibleSize = getSizeThreshold(1);
                for (Map.Entry entry : (Set<Map.Entry>) this.dirFiles.entrySet()) {
                    HashMap hashMap = (HashMap) entry.getValue();
                    if (!(hashMap == null || hashMap.isEmpty())) {
                        int visibleCount = 0;
                        FileSystemObject firstVisible = null;
                        for (Map.Entry fileEntry : (Set<Map.Entry>) hashMap.entrySet()) {
                            FileSystemObject fileSystemObject = (FileSystemObject) fileEntry.getValue();
                            updateState(fileSystemObject, visibleSize, 1);
                            if (isVisible(fileSystemObject, showHidden)) {
                                if (firstVisible == null) {
                                    firstVisible = fileSystemObject;
                                }
                                visibleCount++;
                            }
                        }
                        if (visibleCount > 0) {
                            if (list == null) {
                                list = new ArrayList();
                            }
                            FileRecord fileRecord = new FileRecord();
                            // The name is the last path segment, so "/x/photos" gives "photos".
                            fileRecord.name = new File((String) entry.getKey()).getName();
                            fileRecord.path = (String) entry.getKey();
                            if (firstVisible.getAlias() != null) {
                                fileRecord.thumbnailPath = firstVisible.getAlias();
                            } else {
                                fileRecord.thumbnailPath = firstVisible.getPath();
                            }
                            fileRecord.count = visibleCount;
                            fileRecord.favorite = FileManagerApplication.getInstance().getDataHelper().containsPath((String) entry.getKey());
                            list.add(fileRecord);
                        }
                    }
                }
            }
        }
        // Camera folders are moved to the front of the list.
        if (list != null) {
            FileRecord fileRecord;
            List cameraRecords = null;
            // Walking backwards from the end means each removal never shifts an unvisited item.
            // The loop stops before index 0, so that record is never moved. For example, [A, C1,
            // B, C2] collects C2 and then C1, giving [C2, C1, A, B].
            for (int index = list.size() - 1; index > 0; index--) {
                fileRecord = (FileRecord) list.get(index);
                if (!TextUtils.isEmpty(fileRecord.path) && fileRecord.path.endsWith(StoragePaths.CAMERA_PATH)) {
                    list.remove(fileRecord);
                    if (cameraRecords == null) {
                        cameraRecords = new ArrayList(0);
                    }
                    cameraRecords.add(fileRecord);
                }
            }
            if (cameraRecords != null) {
                list.addAll(0, cameraRecords);
            }
        }
        return list;
    }

    /**
     * Lists the visible images of one directory, looked up by the exact string File.getParent
     * produced when they were added. Returns null for an empty path or an unknown directory, and
     * an empty list when nothing is visible. It never calls updateState, so visibility reflects
     * the last threshold applied elsewhere. The favourite flag is refreshed only on entries that
     * are returned.
     */
    public final List getFilesInDir(String dirPath) {
        List arrayList;
        synchronized (this.dirLock) {
            if (TextUtils.isEmpty(dirPath) || this.dirFiles == null || this.dirFiles.get(dirPath) == null) {
                arrayList = null;
            } else {
                arrayList = new ArrayList(0);
                boolean showHidden = !FileManagerApplication.getInstance().getDataHelper().isHideHiddenFile();
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.dirFiles.get(dirPath)).entrySet()) {
                    FileSystemObject fileSystemObject = (FileSystemObject) entry.getValue();
                    if (isVisible(fileSystemObject, showHidden)) {
                        fileSystemObject.setFavorite(FileManagerApplication.getInstance().getDataHelper().containsPath(fileSystemObject.getPath()));
                        arrayList.add(fileSystemObject);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the memoised count, or recomputes it through getFiles when the stats are dirty or
     * were taken under another hidden-file setting or threshold. A fresh CacheStats starts with
     * count 0, threshold 0 and showHidden false. getFiles runs between the two statsLock blocks
     * because it takes filesLock itself.
     */
    public final int getCount(int category) {
        boolean hideHidden = true;
        boolean showHidden = !FileManagerApplication.getInstance().getDataHelper().isHideHiddenFile();
        long visibleSize = getSizeThreshold(category);
        CacheStats cacheStats;
        synchronized (this.statsLock) {
            cacheStats = (CacheStats) this.categoryStats.get(category);
            if (cacheStats == null) {
                cacheStats = new CacheStats();
                this.categoryStats.put(category, cacheStats);
            }
            if (!(cacheStats.isDirty() || cacheStats.isShowHidden() != showHidden || cacheStats.getVisibleSize() != visibleSize)) {
                return cacheStats.getCount();
            }
        }
        List files = getFiles(category);
        synchronized (this.statsLock) {
            cacheStats.setDirty(false);
            // hideHidden ends up as !showHidden, so the XOR with true stores showHidden itself,
            // which is the value the check above compares against.
            if (showHidden) {
                hideHidden = false;
            }
            cacheStats.setShowHidden(hideHidden ^ true);
            cacheStats.setVisibleSize(visibleSize);
            cacheStats.setCount(files.size());
        }
        return cacheStats.getCount();
    }

    /**
     * A category without a preference key gets threshold 0. Then only a missing file fails the
     * size check, because file.length() is never below 0.
     */
    private static long getSizeThreshold(int category) {
        String key = getSizeKey(category);
        if (key == null) {
            return 0L;
        }
        return FileManagerApplication.getInstance().getDataHelper().getLong(key, getDefaultSizeThreshold(category));
    }

    private static String getSizeKey(int category) {
        switch (category) {
            case 1:
                return "image_visible_size";
            case 2:
                return "music_visible_size";
            case 3:
                return "video_visible_size";
            case 12:
                return "large_file_size";
            default:
                return null;
        }
    }

    /**
     * These are byte thresholds: 5120 is 5 KiB, 102400 is 100 KiB and 5242880 is 5 MiB. A
     * 4000-byte image is therefore not shown under the default setting.
     */
    private static long getDefaultSizeThreshold(int category) {
        switch (category) {
            case 1:
                return 5120L;
            case 2:
                return 102400L;
            case 3:
            case 12:
                return 5242880L;
            default:
                return 0L;
        }
    }

    /**
     * Refreshes the counts of categories 12 and 13 first. getItems then re-applies the subtitle of
     * category 16.
     */
    public final List getSpecialItems() {
        updateSpecialSummaries();
        return this.specialCategories.getItems();
    }

    /**
     * Caches one page of images and then notifies category-1 listeners on the calling thread.
     */
    private void addImageFiles(List list) {
        addImageFilesToDirs(list);
        notifyListeners(1);
    }

    /**
     * Stores each image under its parent directory path, replacing any entry with the same path.
     * It then adds the number of visible images in the list to category 1's memoised count.
     */
    private void addImageFilesToDirs(List list) {
        if (list != null && !list.isEmpty()) {
            int visibleCount = 0;
            synchronized (this.dirLock) {
                boolean showHidden = !FileManagerApplication.getInstance().getDataHelper().isHideHiddenFile();
                long visibleSize = getSizeThreshold(1);
                for (FileSystemObject fileSystemObject : (List<FileSystemObject>) list) {
                    String parent = new File(fileSystemObject.getPath()).getParent();
                    HashMap hashMap = (HashMap) this.dirFiles.get(parent);
                    if (hashMap == null) {
                        hashMap = new HashMap(0);
                        this.dirFiles.put(parent, hashMap);
                    }
                    hashMap.put(fileSystemObject.getPath(), fileSystemObject);
                    updateState(fileSystemObject, visibleSize, 1);
                    visibleCount = isVisible(fileSystemObject, showHidden) ? visibleCount + 1 : visibleCount;
                }
            }
            // A new stats entry takes the count directly. An existing one is incremented without
            // being recomputed.
            if (visibleCount > 0) {
                synchronized (this.statsLock) {
                    CacheStats cacheStats = (CacheStats) this.categoryStats.get(1);
                    if (cacheStats == null) {
                        cacheStats = new CacheStats();
                        this.categoryStats.put(1, cacheStats);
                        cacheStats.setCount(visibleCount);
                    } else {
                        cacheStats.setCount(visibleCount + cacheStats.getCount());
                    }
                }
            }
            updateSummary(1);
        }
    }

    /**
     * Public entry point for a single category: it caches the list and then notifies listeners of
     * that category on the calling thread.
     */
    public final void addCacheFiles2(int category, List list) {
        addCacheFiles(category, list);
        notifyListeners(category);
    }

    /**
     * Counts the visible files not yet in the category and folds that number into the memoised
     * count. It then refreshes the special summaries, and only after that stores every file in the
     * category map by path. Hidden or undersized files are stored as well, so a later change to
     * the threshold or setting can reveal them.
     */
    private void addCacheFiles(int category, List list) {
        if (list != null && !list.isEmpty()) {
            LogUtils.debug(TAG, "addCacheFiles(" + category + ", " + list.size() + ")");
            int visibleCount = 0;
            boolean showHidden = !FileManagerApplication.getInstance().getDataHelper().isHideHiddenFile();
            long visibleSize = getSizeThreshold(category);
            // classifyFiles holds filesLock, so the map can be read here.
            HashMap known = (HashMap) this.categoryFiles.get(category);
            for (FileSystemObject fileSystemObject : (List<FileSystemObject>) list) {
                updateState(fileSystemObject, visibleSize, category);
                if (isVisible(fileSystemObject, showHidden)
                        && (known == null || !known.containsKey(fileSystemObject.getPath()))) {
                    visibleCount++;
                }
            }
            if (visibleCount > 0) {
                // The map is filled only after this update, so getCount includes only the files
                // already there, which a rescan reports again and are not counted again above.
                // It is counted before statsLock is taken: getCount takes filesLock, and
                // classifyFiles takes filesLock before statsLock.
                int count = getCount(category);
                synchronized (this.statsLock) {
                    CacheStats cacheStats = (CacheStats) this.categoryStats.get(category);
                    if (cacheStats == null) {
                        cacheStats = new CacheStats();
                        this.categoryStats.put(category, cacheStats);
                    }
                    cacheStats.setCount(visibleCount + count);
                }
            }
            updateSummary(category);
            synchronized (this.filesLock) {
                HashMap hashMap = (HashMap) this.categoryFiles.get(category);
                if (hashMap == null) {
                    hashMap = new HashMap();
                    this.categoryFiles.put(category, hashMap);
                }
                for (FileSystemObject fileSystemObject : (List<FileSystemObject>) list) {
                    hashMap.put(fileSystemObject.getPath(), fileSystemObject);
                }
            }
        }
    }

    /**
     * Re-evaluates an entry lazily. state.getSize holds the threshold last applied, and the
     * exists-and-large-enough check runs only when a different threshold arrives. With 5120
     * applied, a 3000-byte file is disabled and stays disabled until the threshold changes. Extra
     * info that depends on the sort type is rebuilt when the sort type changes, except in
     * categories 12, 6 and 16.
     */
    private static void updateState(FileSystemObject fileSystemObject, long visibleSize, int category) {
        int sortType = FileManagerApplication.getInstance().getDataHelper().getSortType();
        FileStatus state = fileSystemObject.getState();
        File file = null;
        if (state.getSize() != visibleSize) {
            state.setSize(visibleSize);
            file = new File(fileSystemObject.getPath());
            if (!file.exists() || file.length() < visibleSize) {
                state.setEnabled(false);
            } else {
                state.setEnabled(true);
            }
        }
        if (!(category == 12 || category == 6 || category == 16 || state.getSortOrder() == sortType)) {
            state.setSortOrder(sortType);
            // This reuses the File created by the size check when that check ran.
            if (file == null) {
                file = new File(fileSystemObject.getPath());
            }
            fileSystemObject.setExtraInfo(FileUtils.describeFile(file, sortType));
        }
    }

    /**
     * Writes "(n)" with the current count into the menu item of category 12 or 13 and ignores
     * every other category.
     */
    private void updateSummary(int category) {
        switch (category) {
            case 12:
            case 13:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("(").append(getCount(category)).append(")");
                this.specialCategories.updateItemSummary(category, stringBuilder.toString());
                return;
            default:
                return;
        }
    }

    /**
     * Forces the next getCount of every known category to recompute, rather than adjusting the
     * counts per removed file.
     */
    private void markStatsDirty() {
        synchronized (this.statsLock) {
            int size = this.categoryStats.size();
            for (int i = 0; i < size; i++) {
                CacheStats cacheStats = (CacheStats) this.categoryStats.valueAt(i);
                if (cacheStats != null) {
                    cacheStats.setDirty(true);
                }
            }
        }
    }

    /**
     * Removes the given entries by path from every category map and from the image directories. If
     * anything was removed, it marks all counts dirty; it then refreshes the summaries and
     * notifies listeners with -1 whether or not anything matched. Directory maps emptied this way
     * stay in dirFiles, and getDirGroups skips them. Listeners are called while filesLock is still
     * held.
     */
    public final void removeFiles(List list) {
        if (list != null && !list.isEmpty()) {
            synchronized (this.filesLock) {
                int size = this.categoryFiles.size();
                int removed = 0;
                for (int i = 0; i < size; i++) {
                    HashMap hashMap = (HashMap) this.categoryFiles.valueAt(i);
                    if (!(hashMap == null || hashMap.isEmpty())) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            // OR-ing 1 or 0 makes removed a flag that stays set once any path was
                            // found.
                            removed = (hashMap.remove(((FileSystemObject) it.next()).getPath()) != null ? 1 : 0) | removed;
                        }
                    }
                }
                boolean removedFromDirs = removeFromDirs(list);
                if (removed != 0 || removedFromDirs) {
                    markStatsDirty();
                }
                updateSpecialSummaries();
                notifyListeners(-1);
            }
        }
    }

    /**
     * Finds each file's directory from its parent path and removes the file there. Returns true if
     * at least one image was removed.
     */
    private boolean removeFromDirs(List list) {
        boolean removed;
        synchronized (this.dirLock) {
            int removedCount;
            if (this.dirFiles == null || list == null || list.isEmpty()) {
                removedCount = 0;
            } else {
                removedCount = 0;
                for (FileSystemObject fileSystemObject : (List<FileSystemObject>) list) {
                    String parent = new File(fileSystemObject.getPath()).getParent();
                    HashMap hashMap = (HashMap) this.dirFiles.get(parent);
                    if (!(hashMap == null || hashMap.get(fileSystemObject.getPath()) == null)) {
                        Object removedFile = hashMap.remove(fileSystemObject.getPath());
                        removedCount = removedFile != null ? removedCount + 1 : removedCount;
                    }
                }
            }
            removed = removedCount > 0;
        }
        return removed;
    }

    /**
     * Sorts a batch into categories under filesLock, where one file may land in several
     * categories. Images (category 1) go to the directory map, and each other category's list goes
     * through addCacheFiles. Null entries and files without categories are dropped. The
     * notify-free add methods are used, so listeners get a single -1 notification for the whole
     * batch.
     */
    public final void classifyFiles(List list) {
        if (list != null && !list.isEmpty()) {
            synchronized (this.filesLock) {
                SparseArray sparseArray = new SparseArray();
                List imageFiles = null;
                for (FileSystemObject fileSystemObject : (List<FileSystemObject>) list) {
                    if (fileSystemObject != null) {
                        List categoryList;
                        List categories = getCategories(fileSystemObject);
                        if (categories != null && !categories.isEmpty()) {
                            for (Integer num : (List<Integer>) categories) {
                                if (num.intValue() == 1) {
                                    if (imageFiles == null) {
                                        imageFiles = new ArrayList();
                                    }
                                    imageFiles.add(fileSystemObject);
                                } else {
                                    categoryList = (List) sparseArray.get(num.intValue());
                                    if (categoryList == null) {
                                        categoryList = new LinkedList();
                                        sparseArray.put(num.intValue(), categoryList);
                                    }
                                    categoryList.add(fileSystemObject);
                                }
                            }
                        }
                    }
                }
                int size = sparseArray.size();
                int i = 0;
                while (i < size) {
                    int keyAt = sparseArray.keyAt(i);
                    List categoryList = (List) sparseArray.valueAt(i);
                    addCacheFiles(keyAt, categoryList);
                    i++;
                }
                if (imageFiles != null && imageFiles.size() > 0) {
                    addImageFilesToDirs(imageFiles);
                }
                notifyListeners(-1);
            }
        }
    }

    /**
     * Takes the application classifier's categories for the path and appends 1 when
     * FileTypeChecker reports an image. Returns null for a null entry or an empty path.
     */
    private static List getCategories(FileSystemObject fileSystemObject) {
        if (fileSystemObject == null || TextUtils.isEmpty(fileSystemObject.getPath())) {
            return null;
        }
        List classify = FileManagerApplication.getInstance().getFileClassifier().classifyPath(fileSystemObject.getPath());
        if (FileTypeChecker.isImageFile(FileManagerApplication.getInstance(), fileSystemObject)) {
            classify.add(Integer.valueOf(1));
        }
        return classify;
    }

    /**
     * Pages through the media image list 250 at a time, advancing the offset by each page's size.
     * It stops only when getImageList returns null, and each page notifies category-1 listeners
     * separately.
     */
    public final void loadAllImages() {
        FileManagerApplication instance = FileManagerApplication.getInstance();
        int offset = 0;
        while (true) {
            List imageList = MediaScanHelper.getImageList(instance, offset, 250);
            if (imageList != null) {
                addImageFiles(imageList);
                offset += imageList.size();
            } else {
                return;
            }
        }
    }

    /**
     * Stores only a weak reference, so a listener that nothing else references can be collected
     * and will then no longer be called. The same listener can be added more than once.
     */
    public final void addListener(CacheListener cacheListener) {
        synchronized (this.listenerLock) {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            }
            this.listeners.add(new WeakReference(cacheListener));
        }
    }

    /**
     * Removes every entry that refers to this exact instance, compared by identity.
     */
    public final void removeListener(CacheListener cacheListener) {
        synchronized (this.listenerLock) {
            if (this.listeners != null) {
                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    if (((WeakReference) iterator.next()).get() == cacheListener) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Callbacks run on the calling thread, over a copy of the listener list.
     */
    private void notifyListeners(int category) {
        List snapshot;
        synchronized (this.listenerLock) {
            if (this.listeners == null) {
                return;
            }
            snapshot = new ArrayList(this.listeners);
        }
        // References whose listener has been collected are skipped.
        for (WeakReference weakReference : (List<WeakReference>) snapshot) {
            CacheListener cacheListener = (CacheListener) weakReference.get();
            if (cacheListener != null) {
                cacheListener.onCacheChanged(category);
            }
        }
    }

    /**
     * Empties the category and directory maps, the stats, the special items and the listener list,
     * taking each lock in turn rather than all at once. Synchronizing on this excludes only
     * another clearAll. The special items are not rebuilt afterwards, so getSpecialItems returns
     * an empty list.
     */
    public final synchronized void clearAll() {
        synchronized (this.filesLock) {
            if (this.categoryFiles != null) {
                this.categoryFiles.clear();
            }
        }
        synchronized (this.dirLock) {
            if (this.dirFiles != null) {
                this.dirFiles.clear();
            }
        }
        synchronized (this.statsLock) {
            if (this.categoryStats != null) {
                this.categoryStats.clear();
            }
        }
        if (this.specialCategories != null) {
            this.specialCategories.clear();
        }
        synchronized (this.listenerLock) {
            if (this.listeners != null) {
                this.listeners.clear();
            }
        }
    }
}
