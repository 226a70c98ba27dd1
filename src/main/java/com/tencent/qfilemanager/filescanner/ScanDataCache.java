/*
 * Keeps the scanned file index in memory as directory entries keyed by path and categorized file
 * entries grouped by parent path, and mirrors it to the application's data store. loadFromStorage
 * rebuilds both maps from saved rows. refreshCache checks them against disk and returns newly
 * found subdirectories for the caller to scan. saveToStorage writes the whole index back,
 * replacing what was stored.
 */
package com.tencent.qfilemanager.filescanner;

import com.tencent.qfilemanager.FileManagerApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.LogUtils;

/**
 * 扫描数据缓存，可持久化到存储
 * 
 */
public class ScanDataCache {

	private static final String TAG = ScanDataCache.class.getSimpleName();

	// 缓存目录项，key为目录路径
	private HashMap directories = new HashMap();
	// 以目录为单位，缓存文件项，List<FileEntry>为一个目录下的文件
	private HashMap filesByDir = new HashMap();

	public ScanDataCache() {
	}

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Copies only the map entries. The per-directory lists and FileEntry objects are shared, so
	 * clearing a list in refreshCache on one cache also changes the other.
	 */
	public final ScanDataCache copy() {
		ScanDataCache cache = new ScanDataCache();
		cache.directories.putAll(this.directories);
		cache.filesByDir.putAll(this.filesByDir);
		return cache;
	}

	/**
	 * 添加一个文件条目到缓存
	 * 
	 * @param entry
	 * @return 增加到缓存中是否成功
	 */
	public final boolean addEntry(FileEntry entry) {
		boolean isAdded = false;
		if (entry.isDirectory()) {
			this.directories.put(entry.getPath(), entry);
			isAdded = true;
		} else if (entry.getCategories() == null || entry.getCategories().size() <= 0) {
			// 未分类的文件，或者各分类都不包含
		} else {
			String parent = entry.getParentPath();
			if (!this.filesByDir.containsKey(parent)) {
				LinkedList files = new LinkedList();
				this.filesByDir.put(parent, files);
			}
			
			List files = (List) this.filesByDir.get(parent);
			files.add(entry);
			isAdded = true;
		}

		return isAdded;
	}

	public final void saveToStorage() {
		long startTime = System.currentTimeMillis();

        List entries = new LinkedList();
		entries.addAll(this.directories.values());

		Set set = this.filesByDir.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			entries.addAll((List) entry.getValue());
		}

		// The store is cleared before the insert, so saving is a full replace.
		FileManagerApplication.getInstance().getDataHelper().clearFiles();
		FileManagerApplication.getInstance().getDataHelper().addFiles(entries);

		LogUtils.info(TAG, "writeToStorage(), " + entries.size() + " entries, takes " + (System.currentTimeMillis() - startTime) + "ms");
	}

	public final boolean loadFromStorage() {
		long startTime = System.currentTimeMillis();

		this.directories.clear();
		this.filesByDir.clear();

		List entries = FileManagerApplication.getInstance().getDataHelper().getFiles();
		Iterator i = entries.iterator();
		while (i.hasNext()) {
			FileEntry entry = (FileEntry) i.next();
			// Going through addEntry drops saved files that no longer have any category.
			addEntry(entry);
		}

		LogUtils.info(TAG, "loadFromStorage(), " + entries.size() + " entries, takes " + (System.currentTimeMillis() - startTime) + "ms");

		// True when the store had rows, even if addEntry dropped all of them.
		return !entries.isEmpty();
	}
	
	public final Map getDirectories(){
		return this.directories;
	}

	/**
	 * 1. 扫描本地缓存中的所有文件夹，查看该文件夹是否存在 2. 如果该文件夹对应的最后修改时间没有变，则直接使用缓存中的文件列表；
	 * 如果最后修改时间和缓存中不一致，则重新读取该文件夹下的文件列表 3. 修改过的文件夹中新出现的子文件夹加入返回列表
	 */
	public final List refreshCache(FileListCallback callback) {
		long startTime = System.currentTimeMillis();
		List invalidDirs = new LinkedList();
		// 记录修改过的文件夹中新增的子文件夹
		List changedDirs = new LinkedList();

		Map.Entry entry;
		String dir;
		Set set = this.directories.entrySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			entry = (Map.Entry) i.next();
			dir = (String) entry.getKey();
			// Missing directories are only collected here and removed after the loop, because
			// removing from the map during its own iteration would throw
			// ConcurrentModificationException.
			if (!nativeIsDirectoryExist(dir)) {
				invalidDirs.add(dir);
			} else {
				FileEntry fileEntry = (FileEntry) entry.getValue();
				// FileEntry中的文件夹最后修改时间和实际文件夹最后的修改时间不一致，待更新
				File file = new File(dir);
				// A differing timestamp triggers a reload: refresh stores the new time, and the
				// old file list is cleared and rebuilt from the directory's current files.
				boolean isModified = file.lastModified() != fileEntry.getLastModified();
				if (isModified) {
					fileEntry.refresh(file);
					LogUtils.info(TAG, "    " + dir + " modified since last session");

					List files = (List) this.filesByDir.get(dir);
					if (files != null) {
						files.clear();
					}

					File[] children = file.listFiles();
					if (children != null && children.length > 0) {
						for (File child : children) {
							if (!child.isDirectory()) {
								// Only files are added inside the loop, so the directories map is
								// not modified while it is iterated; new subdirectories are
								// returned instead.
								addEntry(new FileEntry(child));
							} else if (!this.directories.containsKey(child.getPath())) {
								LogUtils.info(TAG, child.getPath() + " newly added");
								changedDirs.add(child.getPath());
							}
						}
					}
				}

				List files = (List) this.filesByDir.get(dir);
				if (files != null && callback != null) {
					// The callback receives a copy of each directory's files, whether modified or
					// not, and at the end a copy of all remaining directory entries.
					callback.onFilesFound(new LinkedList(files));
				}
			}
		}

		i = invalidDirs.iterator();
		while (i.hasNext()) {
			dir = (String) i.next();
			LogUtils.info(TAG, dir + " removed");
			this.directories.remove(dir);
			this.filesByDir.remove(dir);
		}
		LogUtils.info(TAG, "removeInvalidDirs(): " + invalidDirs.size() + " directories removed");
		if (callback != null) {
			callback.onFilesFound(new LinkedList(this.directories.values()));
		}
		LogUtils.info(TAG, "updateCache() takes " + (System.currentTimeMillis() - startTime) + "ms");

		return changedDirs;
	}

	public final void clear() {
		this.directories.clear();
		this.filesByDir.clear();
	}

	private static native boolean nativeIsDirectoryExist(String path);
}
