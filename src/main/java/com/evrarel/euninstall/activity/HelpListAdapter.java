/*
 * Renders each help string as a row of text plus an optional icon, reusing row views through
 * HelpItemHolder. An entry that carries an "@drawable/..." marker has the marker stripped from its
 * text, and the named drawable is looked up by name in the app's own package.
 */
package com.evrarel.euninstall.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.euninstallcn.R;

import java.util.regex.Matcher;

class HelpListAdapter extends BaseAdapter {
	final HelpActivity helpActivity;

	String[] items;

	int count;

	public HelpListAdapter(HelpActivity activity, String[] items) {
		this.helpActivity = activity;
		this.items = items;
		this.count = items.length;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpItemHolder holder = null;
		// A new row is inflated only when none is passed in for reuse; its views are kept in a
		// holder stored as the view's tag, so recycled rows skip the lookups.
		if(convertView == null) {
			convertView = helpActivity.inflater.inflate(R.layout.domo_help_item, null);
			holder = new HelpItemHolder(this);
			holder.contentView = (TextView) convertView.findViewById(R.id.help_item_content);
			holder.iconView = (ImageView) convertView.findViewById(R.id.help_item_icon);
			holder.iconView.setAdjustViewBounds(false);
			convertView.setTag(holder);
		}
		else {
			holder = (HelpItemHolder) convertView.getTag();
		}

		try {
			// The first row gets no background and every other row gets the item background; both
			// branches set it because a recycled view may carry either one.
			if(position == 0) {
				holder.iconView.setBackgroundDrawable(null);
			}
			else {
				holder.iconView.setBackgroundResource(R.drawable.domo_help_item_bg);
			}

			String item = items[position];

			Matcher matcher = HelpActivity.drawablePattern.matcher(item);
			if (matcher.find()) {
				// Example: "@drawable/help_icon1 Tap to uninstall" yields the name
				// "drawable/help_icon1" and the text "Tap to uninstall"; getIdentifier with a null
				// type accepts this "type/name" form and returns 0 when no such drawable exists.
				String iconName = matcher.group(1);
				int resid = helpActivity.getResources().getIdentifier(iconName, null, helpActivity.getPackageName());
				item = matcher.replaceFirst("");
				item = item.trim();

				holder.contentView.setText(item);
				holder.iconView.setImageResource(resid);
			} else {
				holder.contentView.setText(item);
				// Resource id 0 leaves the icon empty, clearing any image left over from a
				// recycled row.
				holder.iconView.setImageResource(0);
			}
		} catch (Exception e) {

		}

		return convertView;
	}
}
