/*
 * Search callback: onQueryChanged takes the new query; SearchTouchListener calls clearSearch.
 */
package com.tencent.qfilemanager.ui;

public interface SearchCallback {
	
	void onQueryChanged(String newQuery);
	
	void clearSearch();

}
