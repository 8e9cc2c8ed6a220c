/*
 * Base class for the main screen: it wires the title bar, search bar, buttons and popup menus,
 * routes clicks and hardware keys, and passes activity lifecycle calls on to the current module
 * panel. Subclasses fill modules, the menu arrays and the flags, call initViews after the
 * activity's layout is set because it looks views up by id, and implement the abstract callbacks.
 * The title and search bars swap through a flip animation guarded by animationState, which
 * FlipAnimationListener resets when the flip ends. Messages sent through sendMessage come back
 * through mainHandler into the subclass's onMessage.
 */
package com.evrarel.eframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrarel.euninstallcn.R;

/**
 * 主页面基类
 *
 *
 */
public abstract class MainPageBase implements View.OnClickListener {
	
	/** 程序上下文 */
	public Activity				activity;
	/** 程序是否已经加载 */
	public boolean				loading	= false;
	/** 用来显示标题的文本 */
	public TextView				titleView;
	/** 进度条 */
	public ProgressBar			progressBar;
	/** 当前页面的索引编号 */
	public int					currentModule		= 0;
	/**
	 * The screen's density class, 0 low, 1 medium, 2 high; it picks the size of context-menu icons.
	 */
	public int					densityClass		= 0;
	/** 当前上下文菜单对应的页面索引编号 */
	public int					contextModule		= 0;
	
	/** 对话框引用 */
	public Dialog				dialog;

	/** 显示或隐藏的动画状态 */
	public int					animationState		= 0;
	
	/** 标题栏布局 */
	public LinearLayout			titleBar;
	/** 搜索栏布局 */
	public LinearLayout			searchBar;
	/** 搜索编辑框 */
	public EditText				searchEdit;
	
	/** 是否启用搜索功能，true：表示启用，false：表示不启用 */
	public boolean				searchEnabled		= true;
	/**
	 * When false, the exit, update and upgrade-check dialogs are skipped and Back finishes the
	 * activity at once.
	 */
	public boolean				showDialogs			= true;
	/**
	 * Controls whether showPopupMenu adds the settings item.
	 */
	public boolean				showSettingItem		= true;
	/** 主页面标题的字符串资源id */
	public int					titleResId		= R.string.app_name;
	/**
	 * Left icon of the title set in initViews; 0 means no icon.
	 */
	public int					titleDrawableRes;
	/** 是否以普通按钮显示popup more menu */
	public boolean				moreMenuEnabled		= true;

	/** 程序的主页面快捷按钮 */
	public ImageButton			domoButton;
	/** 搜索栏显示按钮 */
	public ImageButton			searchButton;
	public ImageButton			marketButton;
	/**
	 * 搜索栏显示状态，true：搜索栏处于显示状态，false：搜索栏处于未显示状态
	 */
	public boolean				searchBarShown		= false;
	
	/** 主页面弹出菜单 */
	public DomoPopupMenu		popupMenu;

	/** 退出程序对话框"确定"按钮 */
	public Button				exitButton;
	/** 退出程序对话框"取消"按钮 */
	public Button				dismissButton;
	/** 搜索栏搜索按钮 */
	public ImageButton			searchBarButton;
	/** 搜索栏隐藏按钮 */
	public ImageButton			searchBackButton;

	/** 主页面移动页面列表 */
	public DoFlingView			flingView;
	/** 主页面移动模块页面集合 */
	public BasePanel[]			modules;
	/** 用于存放主页面各个模块页面名称的数组 */
	public int					menuTitleResIds[];
	/** 用于存放主页面各个模块页面图标 的数组 */
	public int					menuIconResIds[];
	/** 用于存放主页面各个模块页面的类名的数组 */
	public Class<?>[]			menuActivityClasses;
	/**
	 * The app's database; not read in this class.
	 */
	public DatabaseManager		database;
	/** 程序界面加载器 */
	public LayoutInflater		layoutInflater;
	
	public ThreadPool			threadPool;
	
	/** 更多菜单的菜单项 */
	private PopupMenuItem		helpMenuItem;
	private PopupMenuItem		rateMenuItem;
	private PopupMenuItem		shareMenuItem;
	private PopupMenuItem		settingMenuItem;
	private PopupMenuItem		userCenterMenuItem;
	
	/**
	 * Created with the page, so it is bound to the looper of the thread that constructs the page.
	 */
	public final Handler		mainHandler			= new MainHandler(this);

	public MainPageBase(Activity activity) {
		this.activity = activity;
	}
	
	/** 创建主页面内容 */
	public abstract void initContent();
	
	/**
	 * 切换主页面模块
	 *
	 * @param index 模块索引编号
	 */
	public void switchModule(final int index) {
		try {
			// An index at or beyond the module count is ignored; a negative one throws and is only
			// logged.
			if (index < modules.length) {
				final BasePanel module = modules[index];
				// Panels are created lazily: a null container marks one whose onCreate has not run
				// yet.
				if (module.container == null) module.onCreate();
				currentModule = index;
				titleView.setText(activity.getString(menuTitleResIds[index]));
				// Module icon on the left, the more-arrow on the right of the title.
				titleView.setCompoundDrawablesWithIntrinsicBounds(menuIconResIds[index], 0, R.drawable.domo_more, 0);
				// refresh runs on every switch, including for a module that was just created.
				module.refresh();
			}
		} catch (Exception e) {
			CommonUtils.logInfo(e);
		}
	}
	
		
	/**
	 * 生成popup menu菜单项
	 *
	 * @param titleRes 标题
	 * @param iconRes 图标
	 * @param listener 回调
	 * @return 生成的菜单项
	 */
	public final PopupMenuItem createItem(final int titleRes, final int iconRes, final View.OnClickListener listener) {
		return createItemWithIcon(activity.getString(titleRes), iconRes, listener);

	}

	/**
	 * 生成popup menu菜单项
	 *
	 * @param title 标题
	 * @param iconRes 图标
	 * @param listener 回调
	 * @return 生成的菜单项
	 */
	public final PopupMenuItem createItemWithIcon(final String title, final int iconRes, final View.OnClickListener listener) {
		final PopupMenuItem item = new PopupMenuItem();
		item.setText(title);
		// iconRes must name an existing drawable, or getDrawable throws.
		item.setIcon(activity.getResources().getDrawable(iconRes));
		item.setClickListener(listener);
		return item;
	}
	
	/**
	 * 生成popup menu菜单项
	 *
	 * @param title 标题
	 * @param listener 回调
	 * @return 生成的菜单项
	 */
	public final PopupMenuItem createTextItem(final String title, final View.OnClickListener listener) {
		final PopupMenuItem item = new PopupMenuItem();
		item.setText(title);
		item.setClickListener(listener);
		return item;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * 生成新的消息并发送
	 *
	 * @param msgWhat 消息编号
	 * @param msg 消息
	 */
	public final void sendMessage(final int msgWhat, final Message msg) {
		try {
			// Overwrites msg.what with msgWhat; any exception from sending is swallowed.
			msg.what = msgWhat;
			mainHandler.sendMessage(msg);
		} catch (Exception e) {
		}
	}
	
	public void onConfigChanged(final Configuration newConfig) {
	}
	
	/**
	 * 创建当前页面的上下文菜单
	 */
	public void onCreateContextItems(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Remembers which module built the context menu, so onMenuItemSelected sends the choice
		// there even if the current module changes meanwhile.
		contextModule = currentModule;
		try {
			if (flingView != null && this.modules != null) {
				final BasePanel module = modules[contextModule];
				module.onCreateContextMenu(menu, v, menuInfo);
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * View的点击回调方法定义
	 * 
	 * @param v
	 *        当前点击的View
	 */
	public abstract void onViewClick(View v);

	/**
	 * 搜索字符串回调方法定义
	 * 
	 * @param querytext
	 */
	public abstract void onSearch(String querytext);

	/**
	 * 设置搜索按钮能否显示
	 * 
	 * @param value
	 *        显示
	 */
	public final void setSearchButtonVisible(boolean value) {
		if (value) {
			searchButton.setVisibility(View.VISIBLE);
			// The divider line next to the search button is shown or hidden together with it.
			activity.findViewById(R.id.domo_main_search_button_vline).setVisibility(View.VISIBLE);
		} else {
			searchButton.setVisibility(View.GONE);
			activity.findViewById(R.id.domo_main_search_button_vline).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 拦截点击物理按钮事件 处理相应的事件
	 * @param keyCode
	 *        当前点击的按钮的状态
	 * @param event
	 *        当前点击的按钮的事件
	 * @return
	 *        true：拦截成功，false：拦截失败
	 */
	public boolean onKeyDownHandle(int keyCode, KeyEvent event) {
		// Only the first press is handled (repeat count 0); Back, Search and Menu are consumed,
		// and any other key returns false so the activity can handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
			CommonUtils.logInfo("domo_module_now:" + currentModule);
			// With search disabled, the bar can still open when the current module is active.
			if (searchEnabled) {
				toggleSearchBar();
			} else if (flingView != null && modules != null && modules[currentModule].active) {
				toggleSearchBar();
			}
			return true;
		}
		// While the search bar is shown, Menu falls through and returns false.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && !searchBarShown) {
			showPopupMenu();
			return true;
		}
		return false;
	}
	
	/**
	 * 上下文菜单选项点击时触发的事件
	 * @param menuItem
	 *        当前点击的上下文菜单项
	 * @return
	 *        true：处理成功，false：处理失败
	 */
	public boolean onMenuItemSelected(final MenuItem menuItem) {
		try {
			if (flingView != null && this.modules != null) {
				final BasePanel module = modules[contextModule];
				return module.onMenuItemSelected(menuItem);
			}
		} catch (final Exception e) {
		}
		return false;
	}

	// 关闭搜索栏回调接口
	public abstract void onSearchClosed();

	public abstract void onMessage(int what, Message msg);

	public abstract void showHelp();

	public abstract void showSettings();

	/**
	 * Each lifecycle hook reaches only the current module, only when a fling view and modules
	 * exist, and swallows any exception.
	 */
	public void onResume() {
		try {
			if (flingView != null && modules != null) {
				final BasePanel module = modules[currentModule];
				module.refresh();
			}
		} catch (Exception e) {
		}
	}

	public void onPause() {
		if (flingView != null && modules != null) {
			try {
				final BasePanel module = modules[currentModule];
				module.saveState();
			} catch (Exception e) {
			}
		}
	}

	public void onStart() {
		try {
			if (flingView != null && modules != null) {
				final BasePanel module = modules[currentModule];
				module.onShow();
			}
		} catch (Exception e) {
		}
	}

	public void onStop() {
		dismissPopup();
		try {
			if (flingView != null && modules != null) {
				final BasePanel module = modules[currentModule];
				module.onStop();
			}
		} catch (Exception e) {
		}
	}

	public void onDestroy() {
		try {
			if (flingView != null && modules != null) {
				for (int loop = 0; loop < modules.length; loop++) {
					final BasePanel module = modules[loop];
					// Skips panels whose onCreate never ran, marked by a null container.
					if (module.container == null) continue;
					module.onDestroy();
				}
			}
		} catch (Exception e) {
		}
	}

	private final void dismissPopup() {
		if (popupMenu != null) popupMenu.dismiss();
	}

	/** 显示程序升级信息的对话框 */
	public final void showUpdateDialog() {
		if (!showDialogs || activity.getString(R.string.domo_update_content).trim().length() <= 0) return;
        // 使用AlertDialog类创建对话框并显示
		new AlertDialog.Builder(activity)
				.setTitle(R.string.domo_update_title)
				.setMessage(R.string.domo_update_content)
				.setIcon(R.drawable.domo_logo)
				.setPositiveButton(R.string.domo_ok, null)
				.show();
	}

	
	/** 显示程序退出的对话框 */
	public final void showExitDialog() {
		if (showDialogs) {
	        // 使用AlertDialog类创建对话框并显示
			new AlertDialog.Builder(activity).setTitle(R.string.domo_exit_tip)
				.setIcon(R.drawable.domo_exit)
				.setPositiveButton(R.string.domo_yes, new FinishClickListener(this))
				.setNegativeButton(R.string.domo_cancel, null)
				.show();
		} else {
			activity.finish();
		}
	}

	/** 初始化页面各项View对象通用方法 */
	public final void initViews() {
		// Each id looked up here must exist in the current layout, since the results are used
		// without null checks.
		progressBar = (ProgressBar) activity.findViewById(R.id.domo_main_progressbar);

		titleView = (TextView) activity.findViewById(R.id.main_title_textview);
		titleView.setOnClickListener(this);
		titleView.setText(titleResId);
		// The right-hand more-arrow shows only when moreMenuEnabled is false, the same case in
		// which showMoreMenu opens a module list from the title.
		titleView.setCompoundDrawablesWithIntrinsicBounds(titleDrawableRes, 0, 
				(moreMenuEnabled ? 0 : R.drawable.domo_more), 0);

		domoButton = (ImageButton) activity.findViewById(R.id.domo_main_domo_button);
		domoButton.setOnClickListener(this);

		marketButton = (ImageButton) activity.findViewById(R.id.domo_main_market);
		marketButton.setOnClickListener(this);
		
		searchButton = (ImageButton) activity.findViewById(R.id.domo_main_search_button);

		searchBackButton = (ImageButton) activity.findViewById(R.id.domo_main_search_back_button);
		searchBackButton.setOnClickListener(this);

		searchBar = (LinearLayout) activity.findViewById(R.id.main_search_bar);
		// The search bar starts hidden, matching searchBarShown being false.
		searchBar.setVisibility(View.GONE);
		searchButton.setOnClickListener(this);
		if (searchEnabled) {
			searchButton.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.domo_main_search_button_vline).setVisibility(View.VISIBLE);
		} else {
			searchButton.setVisibility(View.GONE);
			activity.findViewById(R.id.domo_main_search_button_vline).setVisibility(View.GONE);
		}

		titleBar = (LinearLayout) activity.findViewById(R.id.domo_main_title_bar);

		searchBarButton = (ImageButton) activity.findViewById(R.id.domo_main_search_bar_button);
		searchBarButton.setOnClickListener(this);
		searchEdit = (EditText) activity.findViewById(R.id.domo_main_search_edittext);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		// The edit box stays disabled until a flip shows the search bar.
		searchEdit.setEnabled(false);

		// 初始化更多菜单
		shareMenuItem = createItem(R.string.domo_share, R.drawable.domo_share, new ShareClickListener(this));
		rateMenuItem = createItem(R.string.domo_rate, R.drawable.domo_rate, new RateClickListener(this));
		helpMenuItem = createItem(R.string.domo_help, R.drawable.domo_help, new HelpClickListener(this));
		settingMenuItem = createItem(R.string.domo_setting, R.drawable.domo_setting, new SettingClickListener(this));
		userCenterMenuItem = createItem(R.string.domo_center, R.drawable.domo_user_center, new NoOpClickListener(this));
		
        if (showDialogs) {
			try {
		        final PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				// Shows the update dialog once per new versionCode: the stored value starts at 0,
				// so the first launch of version 3 saves 3 and shows it, and later launches of 3
				// do not.
				if (CommonUtils.getStoredVersion(activity) < packageInfo.versionCode) {
					CommonUtils.saveVersion(activity, packageInfo.versionCode);
					showUpdateDialog();
				}
			} catch (PackageManager.NameNotFoundException e) {
				CommonUtils.logInfo(e);
			}
        }
	}
	
	public void openMarket() {
		try {
			// Tries the market: scheme first; if no activity handles it, startActivity throws and
			// the web URL is tried instead, and an exception from that second attempt propagates
			// to the caller.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
			activity.startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + activity.getPackageName()));
			activity.startActivity(intent);
		}
	}
	
	public void shareApp() {
		try {
			PackageManager pkm = activity.getPackageManager();
			PackageInfo packageInfo = pkm.getPackageInfo(activity.getPackageName(), 0);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.domo_share_message_title));
			// getString formats the share text with four arguments in order: app label, version
			// name, package name, then the label again.
			intent.putExtra(Intent.EXTRA_TEXT,
					activity.getString(R.string.domo_share_message, 
							packageInfo.applicationInfo.loadLabel(pkm),
							packageInfo.versionName,
							packageInfo.packageName, 
							packageInfo.applicationInfo.loadLabel(pkm)));
			intent.setType("text/plain");
			
			// Wrapping the intent in a chooser lets the user pick the target app, under the
			// domo_share_by title.
			intent = Intent.createChooser(intent, activity.getString(R.string.domo_share_by));
			activity.startActivity(intent);
		} catch (Exception e) {
			CommonUtils.logInfo(e);
		}
	}
	
	public final synchronized void showMoreMenu() {
		// Does nothing unless moreMenuEnabled is false; it then adds one item per entry of
		// menuTitleResIds, so menuIconResIds, and menuActivityClasses when there is no fling view,
		// must be at least as long.
		if (!moreMenuEnabled) {
			DomoPopupMenu menu = new DomoPopupMenu(titleView);
			for (int i = 0, 
					size = menuTitleResIds.length; i < size; i++) {
				// Without a fling view each item starts that module's activity; with one it
				// scrolls to the module in place.
				if (flingView == null) {
					Intent intent = new Intent(activity, menuActivityClasses[i]);
					menu.addItem(createItem(menuTitleResIds[i], menuIconResIds[i], new StartActivityClickListener(this, intent)));
				} else {
					menu.addItem(createItem(menuTitleResIds[i], menuIconResIds[i], new ModuleClickListener(this, i)));
				}
			}
			menu.show();
		}
	}

	/** 按钮点击事件回调方法 */
	public final void onClick(View v) {
		// Identity checks against the stored widgets; clicks on any other view go to onViewClick.
		if (v == domoButton) {
			showPopupMenu();
		} else if (v == searchButton) {
			toggleSearchBar();
		} else if (v == searchBarButton) {
			onSearch(searchEdit.getText().toString());
		} else if (v == searchBackButton) {
			toggleSearchBar();
		} else if (v == exitButton) {
			activity.finish();
		} else if (v == dismissButton) {
			dialog.dismiss();
		} else if (v == titleView) {
			showMoreMenu();
		} else if (v == marketButton) {
			activity.startActivity(new Intent(activity, DoMarketActivity.class));
		} else {
			onViewClick(v);
		}
	}
	
	/** 隐藏搜索栏 */
	public final void hideSearchBarIfShown() {
		// Both helpers go through toggleSearchBar, so they do nothing while a flip is running.
		if (searchBarShown) toggleSearchBar();
	}

	/** 显示搜索栏 */
	public final void showSearchBarIfHidden() {
		if (!searchBarShown) toggleSearchBar();
	}

	/** 以翻转动画切换标题栏与搜索栏 */
	public final synchronized void toggleSearchBar() {
		// Ignores calls while a flip runs: 99 marks setup in progress, then 1 (search bar leaving)
		// or 2 (search bar arriving) until FlipAnimationListener resets it to 0.
		if (animationState != 0) return;
		animationState = 99;
		float centerX = 0, centerY = 0;

		// Both animations pivot on the centre of whichever bar is visible now; a 400x60 bar gives
		// (200, 30).
		if (searchBar.getVisibility() == View.VISIBLE) {
			centerX = searchBar.getWidth() / 2.0f;
			centerY = searchBar.getHeight() / 2.0f;
		} else {
			centerX = titleBar.getWidth() / 2.0f;
			centerY = titleBar.getHeight() / 2.0f;
		}

		// The outgoing bar turns from 0 to -90 degrees while the incoming one turns from 90 to 0,
		// so together they read as one flip.
		final FlipAnimation disAnimation = new FlipAnimation(0, -90, 0, 0.0f, centerX, centerY);
		final FlipAnimation appAnimation = new FlipAnimation(90, 0, 0.0f, 0.0f, centerX, centerY);

		// setFillAfter holds each bar at its end angle, so the outgoing bar stays edge-on after
		// the animation.
		disAnimation.setFillAfter(true);
		disAnimation.setDuration(800);
		appAnimation.setFillAfter(true);
		appAnimation.setDuration(800);

		if (searchBar.getVisibility() == View.VISIBLE) {
			searchBar.startAnimation(disAnimation);
			titleBar.startAnimation(appAnimation);
			titleBar.setVisibility(View.VISIBLE);
			titleBar.bringToFront();
			animationState = 1;
		} else {
			titleBar.startAnimation(disAnimation);
			searchBar.startAnimation(appAnimation);
			searchBar.setVisibility(View.VISIBLE);
			searchBar.bringToFront();
			animationState = 2;
			// Enabled before the flip ends so the listener can give it focus and open the
			// keyboard.
			searchEdit.setEnabled(true);
		}
		// Only the outgoing animation reports its end; both start together with the same 800 ms
		// duration, so that end marks the end of the whole flip.
		disAnimation.setAnimationListener(new FlipAnimationListener(this));

	}

	/** 显示popup menu */
	public final synchronized void showPopupMenu() {
		// Any open popup is dismissed and a fresh one built on each call, so a change to
		// showSettingItem takes effect the next time it opens.
		dismissPopup();
		popupMenu = new DomoPopupMenu(domoButton);
		
		if (showSettingItem) popupMenu.addItem(settingMenuItem);
		popupMenu.addItem(helpMenuItem);
		popupMenu.addItem(rateMenuItem);
		popupMenu.addItem(shareMenuItem);
		
		popupMenu.show();
	}

}
