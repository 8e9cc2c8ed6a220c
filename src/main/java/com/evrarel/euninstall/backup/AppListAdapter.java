/*
 * Binds each app in HomePage's apps list to a row showing its icon, label, version, a size or date
 * column, a selection checkbox and a startup marker. Count and items are read from that list on
 * every call. After HomePage changes or re-sorts the list, notifyDataSetChanged must follow for
 * the rows to refresh.
 */
package com.evrarel.euninstall.backup;

import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.euninstallcn.R;

class AppListAdapter extends BaseAdapter {
	final HomePage manager;
	LayoutInflater inflater;
	
	public AppListAdapter(HomePage homePage) {
		manager = homePage;
		inflater = LayoutInflater.from(manager.activity);
	}
	
	@Override
	public int getCount() {
		return manager.apps.size();
	}

	@Override
	public Object getItem(int position) {
		return manager.apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 加载列表项布局文件
			convertView = 
				inflater.inflate(R.layout.eu_applist_items, parent, false);
		}

		// 获取列表项布局文件的组件
		ImageView iconView = 
				(ImageView) convertView.findViewById(R.id.eu_applist_items_app_icon);
		TextView nameView = 
				(TextView) convertView.findViewById(R.id.eu_applist_items_app_name);
		TextView versionView = 
				(TextView) convertView.findViewById(R.id.eu_applist_items_version_name);
		TextView sizeView = 
				(TextView) convertView.findViewById(R.id.eu_applist_items_app_size);
		CheckBox checkBox = 
				(CheckBox) convertView.findViewById(R.id.eu_applist_items_app_checkbox);

		// Apps that hold the boot permission get the startup marker to the right of the name;
		// other rows clear it, because a recycled row may still show it.
		if(manager.apps.get(position).bootup) {
			nameView.setCompoundDrawablesWithIntrinsicBounds
					(0, 0, R.drawable.startup_red, 0);
		}
		else {
			nameView.setCompoundDrawablesWithIntrinsicBounds
					(0, 0, 0, 0);
		}
		
		iconView.setImageDrawable(manager.apps.get(position).icon);
		nameView.setText(manager.apps.get(position).label);
		versionView.setText(manager.activity.getString(R.string.version_of_app)
				+ manager.apps.get(position).versionName);
		
		long appSize = manager.apps.get(position).size;
		// In sort modes 4 and 5 the column shows the APK file's date as year-month-day instead of
		// the formatted size.
		if(manager.sortMode == 5 || manager.sortMode == 4) {
			sizeView.setText(DateFormat.format("yyyy-MM-dd", manager.apps.get(position).lastModified));
		}
		else {
			sizeView.setText(Formatter.formatFileSize(manager.activity, appSize));
		}

		// Only selected == 1 counts as checked; the checkbox is set either way so recycled rows do
		// not keep an old state.
		if(manager.apps.get(position).selected == 1) {
			checkBox.setChecked(true);
		}
		else {
			checkBox.setChecked(false);
		}
		
		return convertView;
	}
}
