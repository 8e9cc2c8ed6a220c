/*
 * Caches a row's child views, so AppListAdapter looks them up once per inflated row instead of on
 * every bind.
 */
package com.evrarel.eframe;

import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final BaseAdapter adapter;
	
	ImageView icon;
	TextView titleView;
	TextView summaryView;
	TextView contentView;
	Button actionButton;
	
	ViewHolder(BaseAdapter appListAdapter) {
		super();
		adapter = appListAdapter;
	}

}
