/*
 * OK-button listener for the empty-query dialog: it dismisses the dialog, then posts the search
 * reset to the clicked view's queue so the reset runs after this click returns.
 */
package com.tencent.qfilemanager.ui;

import android.view.View;

final class InvalidSearchDialogListener implements View.OnClickListener {
	final SearchEditorActionListener parent;
	final QubeAlertDialogV2 dialog;
	
	InvalidSearchDialogListener(SearchEditorActionListener searchListener,QubeAlertDialogV2 alertDialog){
		parent = searchListener;
		dialog = alertDialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		v.post(new DialogDismissRunnable(this));
	}
	
}
