package com.evrarel.euninstall.util;

/**
 * Called when the list header is pulled past its threshold or switched.
 */
public interface OnRefreshListener {

	void onRefresh();
}
