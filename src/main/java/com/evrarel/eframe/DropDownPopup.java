/*
 * Base for popups that open below an anchor and are built lazily on first show; a subclass's
 * createPopup must assign popupWindow, since show uses it right after.
 */
package com.evrarel.eframe;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public abstract class DropDownPopup implements View.OnClickListener {

    PopupWindow popupWindow;
    Activity activity;
    View anchorView;

    public DropDownPopup(Activity activity) {
        this.activity = activity;
    }

    public abstract void createPopup();

    public synchronized void show(View anchorView) {
        this.anchorView = anchorView;
        if (popupWindow == null) {
            createPopup();
        }
        // Showing again while visible does nothing, so only one window is ever open.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(this.anchorView);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
