/*
 * A Runnable that lists the files of one directory path. Each run reads the current sort type from
 * the application's data helper and hands the results to the FileListView's listener through
 * FileCommands.listFiles.
 */
package com.tencent.qfilemanager.ui;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.command.FileCommands;

final class FileScanRunnable implements Runnable {
	final FileListView fileListView;
	final String path;
	
	FileScanRunnable(FileListView filelist, String dirPath){
		fileListView = filelist;
		path = dirPath;
	}

	@Override
	public void run() {
		// Any Throwable, including errors, is caught and printed, so run never throws.
		try {
			int sortType = FileManagerApplication.getInstance().getDataHelper()
					.getSortType();
			FileCommands.listFiles(fileListView.getContext(), path, sortType,
					fileListView.mListener);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
}
