/*
 * Keeps the clear button and the hint text in step with the search input, acting only after each
 * edit.
 */
package com.tencent.qfilemanager.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.qfilemanager.R;

final class SearchTextWatcher implements TextWatcher {
	final SearchMainView searchView;
	
	SearchTextWatcher(SearchMainView searchview){
		searchView = searchview;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text hides the clear button with INVISIBLE, which keeps its layout space, disables
		// its clicks and shows the cancel_all hint; any text reverses this and shows
		// search_result_name.
		if(TextUtils.isEmpty(s)){
			searchView.clearButton.setVisibility(View.INVISIBLE);
			searchView.clearButton.setClickable(false);
			searchView.hintText.setText(R.string.cancel_all);
		}else{
			if(searchView.clearButton.getVisibility() != View.VISIBLE){
				searchView.clearButton.setVisibility(View.VISIBLE);
			}
			searchView.clearButton.setClickable(true);
			searchView.hintText.setText(R.string.search_result_name);
		}
	}
	
}
