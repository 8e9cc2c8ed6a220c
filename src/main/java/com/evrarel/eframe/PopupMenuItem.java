/*
 * Holds the text, icon and click listener for one DomoPopupMenu row; a null text or icon hides
 * that part when the row is built.
 */
package com.evrarel.eframe;

import android.graphics.drawable.Drawable;
import android.view.View;

public class PopupMenuItem{
	private String text;
	
	private Drawable icon;
	
	private View.OnClickListener clickListener;
	
	
	public String getText() {
		return text;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public void setText(String text) {
		this.text = text;
	}


	public Drawable getIcon() {
		return icon;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
