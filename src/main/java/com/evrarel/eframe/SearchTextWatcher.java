/*
 * Forwards the whole search text to MainPageBase.onSearch after every edit, so each keystroke runs
 * a search.
 */
package com.evrarel.eframe;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches as the text of the search bar changes.
 */
class SearchTextWatcher implements TextWatcher {

	final MainPageBase page;

	SearchTextWatcher(MainPageBase page) {
		this.page = page;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * The full text is passed, and it is an empty string when the bar is cleared.
	 */
	public void afterTextChanged(Editable s) {
		page.onSearch(s.toString());
	}
}
