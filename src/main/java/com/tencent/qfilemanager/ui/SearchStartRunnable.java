/*
 * Shows the soft keyboard for the search input; as a Runnable it can be posted to a view or a
 * handler.
 */
package com.tencent.qfilemanager.ui;

import com.tencent.qfilemanager.util2.InputUtils;

final class SearchStartRunnable implements Runnable {
	final SearchMainView searchView;
	
	SearchStartRunnable(SearchMainView searchview){
		searchView = searchview;
	}

	@Override
	public void run() {
		InputUtils.showKeyboard(searchView.getContext(), searchView.searchInput);
	}
	
}
