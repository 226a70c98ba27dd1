/*
 * Receives scanner callbacks for FileManagerScanService. It announces the start and end of a scan
 * by broadcast. It also sorts found entries into per-category lists that go into the shared
 * FileCache. When a scan finishes, it starts a background thread for path reporting.
 */
package com.tencent.qfilemanager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.tencent.qfilemanager.cache.FileCache;
import com.tencent.qfilemanager.filescanner.FileEntry;
import com.tencent.qfilemanager.filescanner.FileEntryMapper;
import com.tencent.qfilemanager.filescanner.ScanListener;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import qrom.component.log.LogUtils;

final class ScanEventHandler implements ScanListener {
	final FileManagerScanService service;

	ScanEventHandler(FileManagerScanService service) {
		this.service = service;
	}

	@Override
	public final void onStart() {
		LogUtils.log(FileManagerScanService.TAG, "onScanStarted");
        Intent intent = new Intent("action_scanning_started");
        // The start notice goes through LocalBroadcastManager, so it reaches only receivers in
        // this app process.
        LocalBroadcastManager.getInstance(FileManagerApplication.getInstance()).sendBroadcast(intent);
	}

	@Override
	public final void onFound(List entries, Object path) {
		SparseArray<List<FileSystemObject>> collector = new SparseArray(16);
		Iterator iterator = entries.iterator();
		do {
			if (!iterator.hasNext())
				break;
			FileEntry entry = (FileEntry) iterator.next();
			Iterator iter2 = entry.getCategories().iterator();
			while (iter2.hasNext()) {
				int fileType = ((Integer) iter2.next()).intValue();
				List existingList = (List) collector.get(fileType);
				if (existingList == null) {
					existingList = new LinkedList();
					collector.put(fileType, existingList);
				}
				// A separate model is built for each category an entry falls in, so the same file
				// yields distinct objects in different lists.
				FileSystemObject file = FileEntryMapper.toModel(entry);
				existingList.add(file);
				fillApkInfo(file, fileType);
			}

		} while (true);
		FileCache cache = FileManagerApplication.getInstance().getFilesCache();
		int size = collector.size();
		for (int i = 0; i < size; i++) {
			cache.addCacheFiles2(collector.keyAt(i),
					(List) collector.valueAt(i));
		}
	}

	@Override
	public final void onFinished() {
		// Elapsed milliseconds are divided by 1000 with integer division, so 2999 ms logs as 2s.
		LogUtils.log(FileManagerScanService.TAG, (new StringBuilder()).append(
				"onScanFinished(), time elapsed ").append(
				(System.currentTimeMillis() - service.scanStartTime) / 1000L)
				.append("s").toString());
		if (service.sendFinishedMessage) {
			// The flag is cleared before the broadcast, so one setting yields at most one finished
			// broadcast.
			service.sendFinishedMessage = false;
			service.sendBroadcast(new Intent("action_scanning_finished"));
		}
		new Thread(new ReportTask(ScanEventHandler.this)).start();
	}

	@Override
	public final void onCanceled() {
		LogUtils.log(FileManagerScanService.TAG, "onScanCanceled");
	}

	/**
	 * Only category 6, the id tied to the apk extension list, gets extra info, and only when
	 * getApkInfo returns non-null.
	 */
	private static void fillApkInfo(FileSystemObject file, int fileType) {
		switch (fileType) {
		case 6:
			String name = FileUtils.getApkInfo(file.getPath());
			if (name != null) {
				file.setExtraInfo(name);
			}
		}
	}
}
