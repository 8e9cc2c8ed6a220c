package com.evrarel.euninstall.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.euninstallcn.R;

/**
 * A list whose row 0 is the eu_header header. Pulling the header down past a threshold starts a
 * refresh; refreshState is 1 until completeRefresh is called.
 */
public class PullToRefreshListView extends ListView {

	/** How far, in pixels, the header must be pulled to start a refresh. */
	public static final int PULL_THRESHOLD = 120;

	public int refreshState = 0;

	View headerView;
	ImageView headerImage;
	TextView headerText;
	OnRefreshListener refreshListener;
	float startY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = LayoutInflater.from(context).inflate(R.layout.eu_header, this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.header_iv);
		headerText = (TextView) headerView.findViewById(R.id.header_tv);
		addHeaderView(headerView, null, true);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setTextAndImage(String text, Drawable image) {
		headerText.setText(text);
		headerImage.setImageDrawable(image);
	}

	public void completeRefresh() {
		refreshState = 0;
		headerView.setPadding(0, 0, 0, 0);
	}

	/** Switches the list's mode as a completed pull does. */
	public void switchHeaderMode() {
		if (refreshState == 1) return;
		refreshState = 1;
		if (refreshListener != null) refreshListener.onRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && refreshState == 0) {
				// The header follows the finger, at half its speed.
				headerView.setPadding(0, (int) Math.max(0, (event.getY() - startY) / 2), 0, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean pulled = startY >= 0 && event.getY() - startY > PULL_THRESHOLD;
			startY = -1;
			if (refreshState == 0) headerView.setPadding(0, 0, 0, 0);
			if (pulled && event.getAction() == MotionEvent.ACTION_UP) {
				switchHeaderMode();
				// The pull is no tap on a row.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
