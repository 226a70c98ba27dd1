/*
 * Posted after the empty-query dialog closes; it resets the search view reached through the
 * listener's parent.
 */
package com.tencent.qfilemanager.ui;

final class DialogDismissRunnable implements Runnable {
	
	final InvalidSearchDialogListener listener;
	
	DialogDismissRunnable(InvalidSearchDialogListener invalidSearchDialogListener){
		listener = invalidSearchDialogListener;
	}

	@Override
	public void run() {
		listener.parent.searchView.resetSearch();
	}
	
}
