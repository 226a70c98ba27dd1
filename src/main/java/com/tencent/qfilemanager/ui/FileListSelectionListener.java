package com.tencent.qfilemanager.ui;

import java.util.List;

final class FileListSelectionListener implements SelectionListener {
	final FileListView fileListView;
	
	FileListSelectionListener(FileListView fileList){
		fileListView = fileList;
	}

	@Override
	public void onSelectionChanged(List selectedItems) {
		// A non-empty selection shows the selection menu with the full item count, and an empty
		// one hides it.
		if (selectedItems.size() != 0) {
			fileListView.pageListener.showSelectionMenu(selectedItems, fileListView.mAdapter
					.getCount());
		} else {
			fileListView.pageListener.hideSelectionMenu();
		}
	}

}
