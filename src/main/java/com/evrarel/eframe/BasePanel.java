/*
 * Base for a panel hosted by a MainPageBase: subclasses supply creation, search, click and message
 * handling, while the base routes messages to the host's main handler and keeps the host's search
 * bar in step with the panel. Messages built by createMessage carry the panel's messageArg in
 * arg1, so the host can tell which panel sent them. When the panel is active, saveState records
 * whether the search bar is visible and what text it holds. refresh later restores that text, or
 * hides the bar, and shows the search button only for an active panel.
 */
package com.evrarel.eframe;

import android.app.Activity;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BasePanel {

	public Activity activity;
    public MainPageBase host;
    public boolean active;
    public boolean hasSavedText;
    public String savedText;
    public int messageArg;
    public LinearLayout container;

    public BasePanel(Activity activity, MainPageBase host, int messageArg) {
    	super();
    	
    	this.active = false;
    	this.hasSavedText = false;
    	this.savedText = "";
    	
    	this.activity = activity;
    	this.host = host;
    	this.messageArg = messageArg;
    }

    public final void sendMessage(int what, Message msg) {
        // Any exception from sending is swallowed, so callers get no sign of failure.
        try {
        	msg.what = what;
            this.host.mainHandler.sendMessage(msg);
        } catch(Exception e) {

        }
    }

    public Message createMessage(Object obj) {
        Message msg = new Message();
        msg.obj = obj;
        msg.arg1 = this.messageArg;
        return msg;
    }

    public abstract void onCreate();
    public void onStop() {}
    public void onDestroy() {}
    public abstract void onSearchClosed();

    public void showHelp() {}
    public void showSettings() {}
    public void onShow() {}

    public abstract void onViewClick(View c);

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {}

    public abstract void onSearch(String filterText);

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public void refresh() {
    	if(this.active && this.hasSavedText) {
    		this.host.showSearchBarIfHidden();
    		this.host.searchEdit.setText(this.savedText);
    	} else {
    		this.host.hideSearchBarIfShown();
    	}
    	this.host.setSearchButtonVisible(this.active);
    }

    public abstract void handleMessage(final int what, final Message msg);

    public void saveState() {
        if(this.active) {
            if(this.host.searchBar.getVisibility() == View.VISIBLE) {
            	this.hasSavedText = true;
            	this.savedText = this.host.searchEdit.getText().toString();
            } else {
            	this.hasSavedText = false;
            	this.savedText = "";
            }
        }
    }
    
}
