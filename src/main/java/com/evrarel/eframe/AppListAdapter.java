/*
 * Feeds the activity's items list into a ListView, one row per AppInfo with an icon, three text
 * views and an action button. Rows are recycled through a ViewHolder kept as the view's tag. The
 * adapter is the single click listener for every button, so each button's tag is set to its row's
 * AppInfo to tell which app was pressed. A click starts a download of that app's apk from the
 * promo host, records it as the selected app and asks the activity to load again with the download
 * action.
 */
package com.evrarel.eframe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.euninstallcn.R;

class AppListAdapter extends BaseAdapter implements View.OnClickListener {

	final PushAppsActivity activity;
	
	AppListAdapter(PushAppsActivity pushAppsActivity) {
		super();
		activity = pushAppsActivity;
	}

	public int getCount() {
		// A null list counts as empty.
		return activity.items != null ? activity.items.size() : 0;
	}

	public Object getItem(int position) {
		return activity.items != null ? activity.items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if(null == convertView) {
			view = activity.getLayoutInflater().inflate(R.layout.push_more_apps_item, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView)view.findViewById(android.R.id.icon);
			holder.titleView = (TextView)view.findViewById(android.R.id.title);
			holder.summaryView = (TextView)view.findViewById(android.R.id.summary);
			holder.contentView = (TextView)view.findViewById(android.R.id.content);
			holder.actionButton = (Button)view.findViewById(android.R.id.button1);
			holder.actionButton.setOnClickListener(this);
            view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final AppInfo item = (AppInfo) activity.items.get(position);
		// Rebinding on every call matters because a recycled view still holds the button tag of
		// the row it showed before.
		holder.actionButton.setTag(item);
		holder.titleView.setText(item.title);
		holder.summaryView.setText(item.summary);
		holder.contentView.setText(item.content);
		
		// The package name keys the icon cache, so rows for the same app share one bitmap.
		activity.imageLoader.loadImage(holder.icon, item.iconUrl, item.packageName);
		return view;
	}

	@Override
	public void onClick(View view) {
		AppInfo app = (AppInfo) view.getTag();
		if(app != null) {
			PushUtils.startDownload(activity, 
					app.packageName, 
					CommonUtils.concatToString(
							PushUtils.PROMO_HOST, 
							app.apkName));
            activity.selectedApp = app;
            activity.loadApps("promo_app_download", false);
		}
	}

}
