/*
 * Wraps a PopupWindow built from the anchor's context. setContentView stores the root view.
 * preShow then sizes the window to wrap its content, makes it focusable and installs that root
 * again, so setContentView has to come first. dismiss closes the window.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window shown beside its anchor view; it closes on a touch outside it.
 */
public class PopupBase {

	protected View anchor;
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;
	private View root;

	public PopupBase(View anchor) {
		this.anchor = anchor;
		this.popupWindow = new PopupWindow(anchor.getContext());
		this.windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	protected void preShow() {
		// A PopupWindow needs a background drawable for touches outside it to close it, and a
		// transparent one adds nothing visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(root);
	}

	public void setContentView(View root) {
		this.root = root;
		popupWindow.setContentView(root);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
