package com.evrarel.eframe;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final AppListAdapter adapter;
	
	ImageView icon;
	TextView titleView;
	TextView summaryView;
	TextView contentView;
	Button actionButton;
	
	ViewHolder(AppListAdapter appListAdapter) {
		super();
		adapter = appListAdapter;
	}

}
