/*
 * Searches the given folders recursively for entries whose names match a glob turned into a
 * case-insensitive regex, and reports a copy of the matches with code 3. The constructor sets the
 * progress scale. It uses MediaScanHelper.getFileCount unless sLessHoneycomb is set; if the total
 * is then at most 100, it uses a count of volumes plus their top-level entries with stage 2.
 * findAll checks each source and calls findRecursive, which updates doneCount, the fraction and
 * the results. A code 2 report goes out only every 20 visited items.
 */
package com.tencent.qfilemanager.command;

import android.os.Process;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.model.FileOperationException;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.FileUtils2;
import com.tencent.qfilemanager.util2.MediaScanHelper;
import com.tencent.qfilemanager.util2.StorageVolume;
import com.tencent.qfilemanager.util2.StorageVolumes;
import com.tencent.qfilemanager.util2.CaseInsensitiveRegex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qrom.component.log.LogUtils;

public final class FindCommand extends BaseCommand {
	private final List sourceList;
	/**
	 * Counts items visited since the last code 2 report and is reset to 0 whenever one is sent.
	 */
	private int pendingReports;
	private final String namePattern;

	private ArrayList results;

	public FindCommand(List sourceList, String namePattern,OperationListener listener) {
		super(2,listener);
		this.sourceList = sourceList;
		this.namePattern = toNamePattern(namePattern);

		results = (ArrayList) new ArrayList(0);
		// total count only for showing progress
		initCounts();
	}

	private void initCounts() {
		
		if (!FileManagerApplication.sLessHoneycomb) {
			totalCount = MediaScanHelper.getFileCount(FileManagerApplication.getInstance());
		}

		stage = 1;
		final int maxCount = 100;
		// With 100 or fewer files the total is rebuilt. Two volumes with 12 and 8 top-level
		// entries give 2 + 12 + 8 = 22, and stage 2 then counts only level 0 and 1 items toward
		// it.
		if(totalCount <= maxCount) {
			int count = 0;
			StorageVolume volumes[] = StorageVolumes.loadVolumes(FileManagerApplication.getInstance());
			if (volumes != null) {
				for (StorageVolume v : volumes) {
					// sdcard:  +1
					count++;
					// first level dirs: + total entries
					File root =new File(v.path);
 					if (root.isDirectory()) {
						File[] entries = root.listFiles();
						count += (entries != null ? entries.length : 0);
					}
				}
			}
			totalCount = count;
			stage = 2;
		}
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		try {
			findAll();
		} catch (FileOperationException e) {
			reportError(2 ,null);
			e.printStackTrace();
			return;
		}
	}

	private void findAll() throws FileOperationException {
		progress.current = 0;
		progress.fraction = 0;
		reportProgress(1 ,new CommandProgress(progress));

		// A source that is missing or is not a folder aborts the whole search with error code 2,
		// and matches found so far are not reported.
		for (FileSystemObject searchObject : (List<FileSystemObject>) (sourceList)) {
			
			File file = new File(searchObject.getPath());
			if (!file.exists()) {
				LogUtils.e("FindCommand", "FindCommand onException(), file !exists() f: " + file.getAbsolutePath());
				throw new FileOperationException();
			}

			if (!file.isDirectory()) {
				LogUtils.e("FindCommand", "FindCommand onException(), file !isDirectory() f: " + file.getAbsolutePath());
				throw new FileOperationException();
			}

			findRecursive(file, 0);
		}
		reportProgress(3 ,new ArrayList(results));
	}

	private void findRecursive(File folder, int level) {
		LogUtils.d("FindCommand", "findRecursive. folder = " + folder.getAbsolutePath());
		if (cancelled) {
			LogUtils.d("FindCommand", "force stop the find command.");
			return;
		}

		if (stage == 1) {
			doneCount++;
		} else {
			if (level < 2) {
				/* only for counted root items */
				doneCount++;
			}
		}
		progress.fraction = Math.min((float) doneCount / totalCount, 0.99f);
		progress.currentPath = folder.getAbsolutePath();
		pendingReports++;
		if (pendingReports >= 20) {
			reportProgress(2, new CommandProgress(progress));
			pendingReports = 0;
		}

		File[] entries = folder.listFiles();
		if (entries != null) {
			for (int i = 0, len = entries.length; i < len; i++) {
				if (entries[i].isDirectory()) {
					// Folders are entered only while level is at most 20. Folders met at level 21
					// are still matched by name but not opened.
					if (level <= 20) {
						findRecursive(entries[i], level+1);
					}
				} else {
					if (stage == 1) {
						doneCount++;
					} else {
						if (level < 2) {
							/* only for counted root items */
							doneCount++;
						}
					}
					progress.fraction = Math.min((float) doneCount / totalCount, 0.99f);
					progress.currentPath = entries[i].getAbsolutePath();
					pendingReports++;
					if (pendingReports >= 20) {
						reportProgress(2, new CommandProgress(progress));
						pendingReports = 0;
					}
				}
				try {
					// Files and folders are both tested, entries flagged by shouldHideFile are
					// left out, and progress.current counts matches rather than visited items.
					if (entries[i].getName().matches(namePattern) && !FileUtils2.shouldHideFile(FileManagerApplication.getInstance(), entries[i])) {
						FileSystemObject ret  = FileUtils.createFileEntry(entries[i], entries[i].getAbsolutePath(),entries[i].isHidden());
						ret.setAlias(FileManagerApplication.getInstance().getConfigerManager().getAnnoName(ret.getPath(), true));
						
						if (null  ==  ret) {
							continue;
						}
						
						results.add(ret);
						progress.current++;
					}
				} catch (Exception e) {
					LogUtils.d("FindCommand", "exception: " + e.getMessage());
				}
			}
		}
	}

	public List getResults() {
		return (List) new ArrayList(results);
	}

	private static String toNamePattern(String glob) {
		return CaseInsensitiveRegex.toCaseInsensitiveRegex(glob, true);
	}
}
