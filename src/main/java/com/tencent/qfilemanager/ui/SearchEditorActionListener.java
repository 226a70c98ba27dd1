/*
 * Handles the Enter key in the search input. A non-empty query is submitted. An empty one hides
 * the keyboard and shows a dialog whose OK button resets the search and whose cancel button only
 * closes it.
 */
package com.tencent.qfilemanager.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.util2.InputUtils;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchMainView searchView;
	
	SearchEditorActionListener(SearchMainView searchview){
		searchView = searchview;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		// Only an Enter key-down with a non-null event is handled; IME actions without an event,
		// and key-ups, return false so default handling continues.
		if(event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() 
				&& event.getAction() == KeyEvent.ACTION_DOWN){
			if(!TextUtils.isEmpty(v.getText())){
				searchView.submitQuery();
				ret = true;
			}else{
				InputUtils.hideKeyboard(searchView.getContext(),searchView.searchInput);
				QubeAlertDialogV2 dialog = QubeAlertDialogV2.newInstance(
						searchView.getContext(),133,true);
				dialog.setTitle(R.string.invalid_search_dialog_title);
				dialog.setMessage(R.string.invalid_search_dialog_message);
	
				dialog.setButtonTexts(android.R.string.ok, new int[]{android.R.string.cancel});
				dialog.setButtonListeners(new InvalidSearchDialogListener(this, dialog),new View.OnClickListener[]{new DialogDismissListener(this, dialog)});
				dialog.show();
			}
		}
		return ret;
	}
	
}
