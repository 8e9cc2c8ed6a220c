/*
 * Shows PopupMenuItem entries in a popup beside an anchor view, using the window, anchor and
 * window manager from PopupBase. addItem only stores items. Each show rebuilds the row views,
 * measures the menu, picks an x position that keeps it on screen, places it above or below the
 * anchor on the side with more room, and chooses an entrance animation. Exceptions during show are
 * swallowed, so a failure leaves the menu unshown.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrarel.euninstallcn.R;

import java.util.ArrayList;

public class DomoPopupMenu extends PopupBase {

	private final View menuView;
	private final LayoutInflater inflater;
	private final Context context;
	/**
	 * Raw list of PopupMenuItem objects; rebuildItems casts each element back.
	 */
	private ArrayList items = new ArrayList();

	private ViewGroup trackContainer;
	private ScrollView scrollView;
	// 1 left, 2 right, 3 center, 4 reflect, 5 picked from the anchor position
	private int animStyle;

	public DomoPopupMenu(View anchor) {
		super(anchor);

		context = anchor.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		menuView = inflater.inflate(R.layout.domo_menu, null);

		menuView.setFocusableInTouchMode(true);
		// 增加回退键
		menuView.setOnKeyListener(new MenuKeyListener(this));
		this.setContentView(menuView);

		trackContainer = (ViewGroup) menuView.findViewById(R.id.domo_menu_tracks);
		scrollView = (ScrollView) menuView.findViewById(R.id.domo_menu_scroller);
		// Defaults to style 5, so the animation follows where the anchor sits horizontally.
		animStyle = 5;
	}

	/**
	 * A null text or icon hides that part of the row; a null listener leaves the row without a
	 * click handler.
	 */
	private View createItemView(String text, Drawable img, View.OnClickListener clickListener) {
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.domo_menu_item, null);
		ImageView iconView = (ImageView) item.findViewById(R.id.domo_menu_item_icon);
		TextView titleView = (TextView) item.findViewById(R.id.domo_menu_item_title);
		if (img == null) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setImageDrawable(img);
		}
		if (text == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(text);
		}
		if (clickListener != null)
			item.setOnClickListener(clickListener);
		return item;
	}

	/**
	 * Style 5 splits the width into quarters: with width 1080, i is 270 and j is 810. An anchor
	 * centered at 200 gets the left animation, one at 500 the center animation, and one at 810 or
	 * more the right animation. onTop picks the upward variant over the drop-down one.
	 */
	private void applyAnimation(int winWidth, int anchorCenterX, boolean onTop){
    	int i = winWidth/4;
    	int j = i * 3;
    	switch (animStyle){
	    	case 1:
	    		popupWindow.setAnimationStyle(onTop ? R.style.domo_menu_animations_popup_left: R.style.domo_menu_animations_popdown_left);
	    		break;
	    	case 2:
	    		popupWindow.setAnimationStyle(onTop ? R.style.domo_menu_animations_popup_right: R.style.domo_menu_animations_popdown_right);
	    		break;
	    	case 3:
	    		popupWindow.setAnimationStyle(onTop ? R.style.domo_menu_animations_popup_center: R.style.domo_menu_animations_popdown_center);
	    		break;
	    	case 4:
	    		popupWindow.setAnimationStyle(onTop ? R.style.domo_menu_animations_popup_reflect: R.style.domo_menu_animations_popdown_reflect);
	    		break;
	    	case 5:
	    		if (anchorCenterX <= i) {
	    			popupWindow.setAnimationStyle(onTop ? R.style.domo_menu_animations_popup_left: R.style.domo_menu_animations_popdown_left);
	    		} else if ((anchorCenterX > i) && (anchorCenterX < j)) {
	    			popupWindow.setAnimationStyle(onTop ? R.style.domo_menu_animations_popup_center: R.style.domo_menu_animations_popdown_center);
	    		} else {
	    			popupWindow.setAnimationStyle(onTop ? R.style.domo_menu_animations_popup_right: R.style.domo_menu_animations_popdown_right);
	    		}
	    		break;
	    	default:
	    		break;
    	}
	}
	private void rebuildItems(){
		// Clearing first stops rows from doubling when show runs more than once.
		trackContainer.removeAllViews();
		for (int i = 0, len = items.size(); i < len; i++) {
			View entry = createItemView(
					((PopupMenuItem) items.get(i)).getText(),
					((PopupMenuItem) items.get(i)).getIcon(),
					((PopupMenuItem) items.get(i)).getClickListener());
			trackContainer.addView(entry);
		}
	}
	
	/**
	 * Edits only the row view, not the stored PopupMenuItem, so the next show rebuilds the row
	 * with its original icon. Before the first show there is no child at that index, and the
	 * failure is ignored.
	 */
	public void setItemIcon(int item, Drawable icon) {
		try {
			ImageView imageView = (ImageView) trackContainer.getChildAt(item).findViewById(R.id.domo_menu_item_icon);
			if (icon == null) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setImageDrawable(icon);
				imageView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// 什么都不用做，应为MENU不稳定，在创建前操作可能会导致异常
		}
	}
	public void addItem(PopupMenuItem item) {
		items.add(item);
	}

	public void show() {
		try {
			boolean onTop = true;
			int top = 0;
			preShow();

			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			Rect anchorRect = new Rect(location[0], location[1],
					location[0] + anchor.getWidth(), location[1]
							+ anchor.getHeight());
            rebuildItems();
			// 1.水平
			menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int rootHeight = menuView.getMeasuredHeight();
			int rootWidth = menuView.getMeasuredWidth();
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			int xPos = 0;

			// If the menu would run past the right edge, its right edge is lined up with the
			// anchor's: on a 1080 screen, an anchor at 900 that is 100 wide and a 300 wide menu
			// give xPos 900 - 200 = 700, ending at 1000.
			if (anchorRect.left + rootWidth > screenWidth) {

				xPos = anchorRect.left - (rootWidth - anchor.getWidth());

			} else {
				if (anchor.getWidth() > rootWidth) {
					xPos = anchorRect.centerX() - (rootWidth / 2);
				} else {
					xPos = anchorRect.left;
				}
			}

			// 2.垂直
			int dyTop = anchorRect.top;
			int dyBottom = screenHeight - anchorRect.bottom;

			// A tie in free space puts the menu below.
			onTop = dyTop > dyBottom;

			if (onTop) {
				if (rootHeight > dyTop) {
					// When the menu is too tall for the space above, the scroll area is shrunk and
					// top stays 0, so the menu starts at the screen top.
					scrollView.getLayoutParams().height = dyTop - anchor.getHeight();
				} else {
					top = anchorRect.top - rootHeight;
				}
			} else {
				top = anchorRect.bottom;
				if (rootHeight > dyBottom) {
					scrollView.getLayoutParams().height = dyBottom;
				}
			}

			// 设置动画
			applyAnimation(screenWidth, anchorRect.centerX(), onTop);

			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos,
					top);

		} catch (Exception e) {
		}
	}
}
