package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.util2.InputUtils;

/**
 * The search overlay (layout search_frame): an input with a clear button, a button that cancels
 * while the input is empty and searches otherwise, and a mask below that cancels when touched.
 */
public class SearchMainView extends RelativeLayout implements View.OnClickListener {

    EditText searchInput;

    View clearButton;

    TextView hintText;

    SearchCallback searchCallback;

    public SearchMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchInput = (EditText) findViewById(R.id.search_input);
        clearButton = findViewById(R.id.search_clear);
        hintText = (TextView) findViewById(R.id.search_hint_btn);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        clearButton.setOnClickListener(this);
        hintText.setOnClickListener(this);
        findViewById(R.id.search_mask).setOnTouchListener(new SearchTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            searchInput.setText("");
        } else if (TextUtils.isEmpty(searchInput.getText())) {
            InputUtils.hideKeyboard(getContext(), searchInput);
            searchCallback.clearSearch();
        } else {
            submitQuery();
        }
    }

    public void setListener(SearchCallback callback) {
        searchCallback = callback;
    }

    /**
     * Empties the input; the text watcher then hides the clear button and shows "cancel".
     */
    public void reset() {
        searchInput.setText("");
    }

    /**
     * Focuses the input and opens the keyboard once the view is shown.
     */
    public void begin() {
        searchInput.requestFocus();
        post(new SearchStartRunnable(this));
    }

    void submitQuery() {
        InputUtils.hideKeyboard(getContext(), searchInput);
        searchCallback.onQueryChanged(searchInput.getText().toString());
    }

    /**
     * After the "invalid search" dialog: start over with an empty input.
     */
    void resetSearch() {
        reset();
        begin();
    }
}
