/*
 * Finishes a title/search bar flip when the outgoing animation ends, using the page's
 * animationState to tell which way the flip went.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class FlipAnimationListener implements Animation.AnimationListener {
	
	final MainPageBase page;
	
	FlipAnimationListener(MainPageBase page) {
		this.page = page;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// State 1 means the search bar was flipped away, so the keyboard is hidden and the edit
		// box disabled; otherwise the search bar has just appeared and gets focus and the
		// keyboard.
		if (page.animationState == 1) {
			try {
				final InputMethodManager imm = (InputMethodManager) page.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus may return null; the catch swallows that and any other failure.
				imm.hideSoftInputFromWindow(page.activity.getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
			}
			page.searchBar.setVisibility(View.GONE);
			page.titleBar.setVisibility(View.VISIBLE);
			page.titleBar.bringToFront();
			page.searchBarShown = false;
			page.onSearchClosed();
			page.searchEdit.setEnabled(false);
		} else {
			page.titleBar.setVisibility(View.GONE);
			page.searchBar.setVisibility(View.VISIBLE);
			page.searchBar.bringToFront();
			page.searchEdit.requestFocus();
			try {
				final InputMethodManager im = (InputMethodManager) page.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(page.searchEdit, 0);
			} catch (Exception e) {
			}
			page.searchBarShown = true;
		}
		// Back to 0 unlocks toggleSearchBar for the next flip.
		page.animationState = 0;
	}

}
