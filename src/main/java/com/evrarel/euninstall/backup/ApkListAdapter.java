/*
 * Binds the owner's apps list to list rows, showing name with version, file path, a state label,
 * icon and checkbox for each entry. The row count is read from the owner's current list on each
 * call, so the owner must call notifyDataSetChanged after replacing or editing apps. Each inflated
 * row keeps an ApkItemHolder in its tag for reuse.
 */
package com.evrarel.euninstall.backup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.euninstall.model.AppInfo;
import com.evrarel.euninstallcn.R;

class ApkListAdapter extends BaseAdapter
{
  final BackupedAppsModule owner;
  String[] stateLabels;

  public ApkListAdapter(BackupedAppsModule apps)
  {
    this.owner = apps;
    // Labels are read once; binding indexes them by state minus one, so state 1 maps to the first
    // label.
    this.stateLabels = apps.activity.getResources().getStringArray(R.array.apk_state_str);
  }

  public int getCount()
  {
    return this.owner.apps == null ? 0 : this.owner.apps.size();
  }

  public Object getItem(int position)
  {
    // Returns the boxed position, not the AppInfo; code that needs the entry reads owner.apps
    // directly.
    return Integer.valueOf(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    ApkItemHolder holder;
    if (convertView == null) {
      convertView = this.owner.host.layoutInflater.inflate(R.layout.eu_backuped_apps_item, null);
      holder = new ApkItemHolder(this);

      holder.nameView = ((TextView)convertView.findViewById(R.id.list_item_textview_name));
      holder.pathView = ((TextView)convertView.findViewById(R.id.list_item_textview_filepath));
      holder.stateView = ((TextView)convertView.findViewById(R.id.list_item_textview_state));
      holder.chooseBox = ((CheckBox)convertView.findViewById(R.id.list_item_checkbox_choose));
      holder.iconView = ((ImageView)convertView.findViewById(R.id.list_item_imageview_icon));

      convertView.setTag(holder);
    } else {
      holder = (ApkItemHolder)convertView.getTag();
    }

    AppInfo apkInfo = (AppInfo)this.owner.apps.get(position);
    holder.nameView.setText(new StringBuilder().append(apkInfo.name).append(" ").append(apkInfo.versionName).toString());
    holder.pathView.setText(apkInfo.path);
    holder.stateView.setText(this.stateLabels[(apkInfo.state - 1)]);
    holder.iconView.setImageDrawable(apkInfo.icon);
    // The checkbox id is reset to the row position on every bind, so it follows the row after
    // recycling.
    holder.chooseBox.setId(position);
    holder.chooseBox.setChecked(apkInfo.isChosen());
    return convertView;
  }
}
