/*
 * Caches one help row's text and icon views so HelpListAdapter can refill a recycled row without
 * looking them up again.
 */
package com.evrarel.euninstall.activity;

import android.widget.ImageView;
import android.widget.TextView;

class HelpItemHolder {
	final HelpListAdapter adapter;
	TextView contentView;
	ImageView iconView;

	HelpItemHolder(HelpListAdapter adapter) {
		this.adapter = adapter;
	}
}
