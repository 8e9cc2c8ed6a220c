/*
 * Binds a fragment's AppBean array to list rows. Each row view is inflated once and its child
 * views are cached in a ViewHolder kept as the view's tag. Every call then fills in the name and
 * description, starts the icon load and alternates the row background.
 */
package com.evrarel.eframe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.eframe.image.ImageLoader;
import com.evrarel.euninstallcn.R;

public class MarketListAdapter extends BaseAdapter {
	final DoMarketActivity.ArrayListFragment fragment;
	
	public MarketListAdapter(DoMarketActivity.ArrayListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * getInstance builds a new ImageLoader on each call, so this adapter keeps its own memory
	 * cache.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public int getCount() {
		return fragment.apps.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AppBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
        	convertView = LayoutInflater.from(fragment.context).inflate(R.layout.domarket_list_item, null);
			holder = new ViewHolder(this);
            holder.icon = (ImageView)convertView.findViewById(android.R.id.icon);
            holder.titleView = (TextView)convertView.findViewById(android.R.id.title);
            holder.summaryView = (TextView)convertView.findViewById(android.R.id.summary);
            holder.contentView = (TextView)convertView.findViewById(android.R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
		AppBean bean = fragment.apps[position];
		holder.titleView.setText(bean.name);
		holder.contentView.setText(bean.content);
		// ImageLoader compares this tag against the url when a load finishes, so a recycled row's
		// icon is not overwritten by the previous row's image.
		holder.icon.setTag(bean.iconUrl);
		imageLoader.display(holder.icon, bean.iconUrl, null);
		// Even positions (0, 2, ...) get the double background; odd ones get the single.
		convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.domarket_list_item_double_bg : R.drawable.domarket_list_item_single_bg);
		
		return convertView;
	}
}
