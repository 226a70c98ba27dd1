/*
 * Cancel-button listener for the empty-query dialog: it only dismisses the dialog and leaves the
 * search as it is.
 */
package com.tencent.qfilemanager.ui;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final SearchEditorActionListener parent;
	final QubeAlertDialogV2 dialog;
	
	DialogDismissListener(SearchEditorActionListener searchListener,QubeAlertDialogV2 alertDialog){
		parent = searchListener;
		dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
