package com.tencent.qfilemanager.ui;

import android.widget.AbsListView;

final class FileListScrollListener implements AbsListView.OnScrollListener {
	final FileListView listView;

	FileListScrollListener(FileListView fileListView) {
		listView = fileListView;
	}

	@Override
	public void onScrollStateChanged(AbsListView scrollInfo, int newScrollState) {
		// Reports the first visible row on every scroll-state change. The page listener is
		// optional, so null skips the report.
		int currentPos = listView.mListView.getFirstVisiblePosition();
		if (listView.pageListener != null) {
			listView.pageListener.setEntityPosition(currentPos);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

}
