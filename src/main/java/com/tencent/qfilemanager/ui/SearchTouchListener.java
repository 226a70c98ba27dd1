/*
 * Clears the search and hides the keyboard when a touch on the view ends or is cancelled.
 */
package com.tencent.qfilemanager.ui;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qfilemanager.util2.InputUtils;

final class SearchTouchListener implements View.OnTouchListener {
	final SearchMainView searchView;
	
	SearchTouchListener(SearchMainView searchview){
		searchView = searchview;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			searchView.searchCallback.clearSearch();
			InputUtils.hideKeyboard(searchView.getContext(), searchView.searchInput);
			break;
		}
		// Returning true for every action, including ACTION_DOWN, is what makes the view receive
		// the later UP or CANCEL.
		return true;
	}
	
}
