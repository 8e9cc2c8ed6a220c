/*
 * Drives the installed-apps panel. It loads apps on the host thread pool, shows them in a
 * pull-to-refresh list with per-row selection, sorts them, and starts normal, silent or system
 * uninstalls, backups and app-detail screens. Background tasks report back through sendMessage,
 * and handleMessage applies each numbered message to the shared apps list, selectedCount and
 * views. The uninstall queue selectedApps advances one app per onShow: the head is dropped and the
 * new head is uninstalled. onCreate must run before anything else, since it loads settings,
 * registers packageReceiver and builds the views used by the first reload.
 */
package com.evrarel.euninstall.backup;

import com.evrarel.eframe.CommonUtils;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrarel.eframe.BasePanel;
import com.evrarel.eframe.DomoPopupMenu;
import com.evrarel.eframe.MainPageBase;
import com.evrarel.eframe.PopupMenuItem;
import com.evrarel.euninstall.activity.HelpActivity;
import com.evrarel.euninstall.activity.SettingActivity;
import com.evrarel.euninstall.activity.TimeRecordStore;
import com.evrarel.euninstall.model.AppInfo;
import com.evrarel.euninstall.util.AppSettings;
import com.evrarel.euninstall.util.DialogHelper;
import com.evrarel.euninstall.util.PullToRefreshListView;
import com.evrarel.euninstallcn.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class HomePage extends BasePanel implements AdapterView.OnItemClickListener{

	/**
	 * Raw list of AppInfo queued for uninstall, built by collectSelected in list order. onShow
	 * treats element 0 as the app whose uninstall was last started.
	 */
	public ArrayList selectedApps = null;
	public AppListAdapter adapter = null;
	
	/**
	 * Rows shown by the adapter. List position p maps to apps[p-1], because position 0 is the
	 * pull-to-refresh header.
	 */
	ArrayList<AppInfo> apps = null;
	
	PopupMenuItem nameSortItem;
	PopupMenuItem dateSortItem;
	PopupMenuItem sizeSortItem;
	PopupMenuItem bootItem;
	
	/**
	 * Mirrors the select-all button; updateCounts recomputes it from selectedCount.
	 */
	boolean allSelected = false;
	
	/**
	 * Counts package-removed broadcasts during a silent batch; PackageChangeReceiver compares it
	 * with the progress dialog's max.
	 */
	int progressCount = 0;
	/**
	 * Kept incrementally by row clicks, select-all and RemovePackageTask rather than recounted;
	 * updateCounts clamps it to 0..apps.size().
	 */
	int selectedCount = 0;
	
	/**
	 * Package part of the last add or remove broadcast, written by PackageChangeReceiver and
	 * captured by the add and remove tasks when they are built.
	 */
	String lastPackageName = "";
	
	/**
	 * Set for a silent batch. It keeps message 1 from closing the progress dialog, picks the
	 * silent trash animation, and lets the receiver advance progress.
	 */
	public boolean silentMode = false;
	/**
	 * Flipped by PullRefreshListener. While set, AddPackageTask adds nothing, the normal-uninstall
	 * bar and menu item are hidden, and silent uninstall uses the system variant.
	 */
	public boolean systemAppsMode = false;
	
	/**
	 * Index into the sort_mode string array and the switch in sortApps(). onCreate() replaces this
	 * default with AppSettings.sortIndex.
	 */
	public int sortMode = 5;
	
	/**
	 * Image and screen x,y that message 3 uses to place and animate the flying icon.
	 */
	public Bitmap iconBitmap = null;
	public int[] iconLocation = new int[2];
	
	ProgressDialog progressDialog = null;
	
	Dialog confirmDialog = null;
	Dialog warningDialog = null;
	
	TextView uninstallCountView = null;
	TextView silentCountView = null;
	
	Button sortButton = null;
	Button refreshButton = null;
	
	Button normalUninstallButton = null;
	Button silentUninstallButton = null;
	Button selectAllButton = null;
	
	public PullToRefreshListView appsList = null;
	
	RelativeLayout silentUninstallLayout = null;
	RelativeLayout normalUninstallLayout = null;
	
	ImageView appsModeIcon = null;
	
	/**
	 * Replaced on every sort-button click; the previous one is dismissed first.
	 */
	DomoPopupMenu sortPopup = null;
	
	public HomePage(Activity activity, MainPageBase host, int messageArg) {
		super(activity, host, messageArg);
	}

	/**
	 * Size adds File.length() of the APK path and of the data directory path, and lastModified is
	 * the APK file's time, which the date sorts use. A missing versionName shows as "1.0", and
	 * bootup is true when RECEIVE_BOOT_COMPLETED is granted. AddPackageTask also calls this from a
	 * worker thread.
	 */
	AppInfo buildAppInfo(PackageInfo app, PackageManager pm){
		ApplicationInfo appInfo = app.applicationInfo;
		AppInfo info = new AppInfo();
		
		String appName = appInfo.loadLabel(pm).toString();
		Drawable appIcon = appInfo.loadIcon(pm);
		String packageName = app.packageName;
		String version = (app.versionName == null)?"1.0":app.versionName;
		String sourceDir = appInfo.sourceDir;
		String dataDir = appInfo.dataDir;
		long lastModifiedTime = (new File(sourceDir)).lastModified();
		
		File apkFile = new File(sourceDir);
		File dataFile = new File(dataDir);
		
		long fileSize = apkFile.length()+dataFile.length();
		
		boolean hasBootPermission = pm.checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, app.packageName) == PackageManager.PERMISSION_GRANTED;
		
		info.icon = appIcon;
		info.packageName = packageName;
		info.label = appName;
		info.versionName = version;
		info.size = fileSize;
		info.sourcePath = sourceDir;
		info.selected = 0;
		info.lastModified = lastModifiedTime;
		info.bootup = hasBootPermission;
		return info;
	}
	
	
	private void initViews() {
		apps = new ArrayList();
		
		appsList = (PullToRefreshListView)container.findViewById(R.id.eu_home_page_apps_list);
		View paddingView = host.layoutInflater.inflate(R.layout.domo_footer, null);
		// The footer is added as not selectable; its position lies past apps.size(), which
		// onItemClick also rejects.
		appsList.addFooterView(paddingView, null, false);
		appsList.setFooterDividersEnabled(false);
		adapter = new AppListAdapter(this);
		appsList.setAdapter(adapter);
		// Long-pressing a row then goes through onCreateContextMenu and onMenuItemSelected.
		activity.registerForContextMenu(appsList);
		appsList.setOnItemClickListener(this);
		appsList.setOnRefreshListener(new PullRefreshListener(this));
		
		silentUninstallLayout 	= (RelativeLayout)container.findViewById(R.id.eu_home_page_silent_uninstall_layout);
		normalUninstallLayout 	= (RelativeLayout)container.findViewById(R.id.eu_home_page_normal_uninstall_layout);
		appsModeIcon 			= (ImageView)container.findViewById(R.id.eu_home_page_apps_mode_icon);
		uninstallCountView 		= (TextView)container.findViewById(R.id.eu_home_page_uninstall_count);
		silentCountView 		= (TextView)container.findViewById(R.id.eu_home_page_silent_uninstall_count);
		sortButton 				= (Button)container.findViewById(R.id.eu_home_page_sort_btn);
		refreshButton 			= (Button)container.findViewById(R.id.eu_home_page_refresh_btn);
		normalUninstallButton 	= (Button)container.findViewById(R.id.eu_home_page_normal_uninstall_btn);
		silentUninstallButton 	= (Button)container.findViewById(R.id.eu_home_page_silent_uninstall_btn);
		selectAllButton 		= (Button)container.findViewById(R.id.eu_home_page_select_all_btn);
		
		// Button clicks are routed to the host, not to this panel directly.
		sortButton.setOnClickListener(host);
		refreshButton.setOnClickListener(host);
		normalUninstallButton.setOnClickListener(host);
		silentUninstallButton.setOnClickListener(host);
		selectAllButton.setOnClickListener(host);
	}
	
	/**
	 * Rebuilt each time the menu opens, so the boot item's icon reflects the current
	 * AppSettings.bootupFront.
	 */
	private void initSortMenu(){		
		String[] sortModes = activity.getResources().getStringArray(R.array.sort_mode_alert);
		nameSortItem = host.createTextItem(sortModes[0], new NameSortListener(HomePage.this));
		dateSortItem = host.createTextItem(sortModes[1], new DateSortListener(HomePage.this));
		sizeSortItem = host.createTextItem(sortModes[2], new SizeSortListener(HomePage.this));
		BootupToggleListener onClickListener = new BootupToggleListener(HomePage.this);
		if(AppSettings.bootupFront){
			bootItem = host.createItemWithIcon(sortModes[3], R.drawable.bootup_yes,onClickListener);
		}else{
			bootItem = host.createItemWithIcon(sortModes[3], R.drawable.bootup_no,onClickListener);
		}
	}
	
	/**
	 * Updates only from selectedCount. For example, with 10 apps and a count of 12, the count is
	 * clamped to 10 and the button switches to "select none". A count of 0 or below resets to 0
	 * and blanks both counters.
	 */
	private void updateCounts(){
		if(selectedCount > 0){
			if(selectedCount >= apps.size()){
				selectedCount = apps.size();
				allSelected = true;
				selectAllButton.setText(R.string.selectnone);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.unselectall, 0, 0);
			}else{
				allSelected = false;
				selectAllButton.setText(R.string.selectall);
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selectall, 0, 0);
			}
			uninstallCountView.setText(selectedCount+"");
			silentCountView.setText(selectedCount+"");
		}else{
			selectedCount = 0;
			uninstallCountView.setText("");
			silentCountView.setText("");
			allSelected = false;
			selectAllButton.setText(R.string.selectall);
			selectAllButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selectall, 0, 0);
		}
	}
	
	/**
	 * System mode shows only the silent bar; otherwise the silent bar follows
	 * AppSettings.silentHidden. The header text and mode icon point to the other mode, which a
	 * pull switches to.
	 */
	private void updateModeViews(){
		if(systemAppsMode){
			normalUninstallLayout.setVisibility(View.GONE);
			silentUninstallLayout.setVisibility(View.VISIBLE);
			appsList.setTextAndImage(activity.getString(R.string.rorate_to_third_apps), activity.getResources().getDrawable(R.drawable.market));
			appsModeIcon.setImageResource(R.drawable.system_c);
		}else {
			normalUninstallLayout.setVisibility(View.VISIBLE);
			if(AppSettings.silentHidden){
				silentUninstallLayout.setVisibility(View.GONE);
			}else {
				silentUninstallLayout.setVisibility(View.VISIBLE);	
			}
			appsList.setTextAndImage(activity.getString(R.string.rorate_to_system_apps), activity.getResources().getDrawable(R.drawable.system));
			appsModeIcon.setImageResource(R.drawable.market_c);
		}
	}
	
	private void collectSelected(){
		selectedApps = new ArrayList();
		for(int i=0; i<apps.size(); i++){
			if(apps.get(i).selected == 1){
				selectedApps.add(apps.get(i));
			}
		}
	}
	
	/**
	 * sortMode 0–5 pairs name, date and size, each ascending then descending. The default 5 sorts
	 * by size, largest first, and the button shows the sort_mode entry at the same index.
	 */
	final void sortApps(){
		String sortModes[] = activity.getResources().getStringArray(R.array.sort_mode);
	    switch(sortMode){
	    	case 0: 
	    		Collections.sort(apps, AppSettings.sortByNameAsc);
	    		break;
	    	case 1: 
	    		Collections.sort(apps, AppSettings.sortByNameDesc);
	    		break;
	    	case 2: 
	    		Collections.sort(apps, AppSettings.sortByDateAsc);
	    		break;
	    	case 3: 
	    		Collections.sort(apps, AppSettings.sortByDateDesc);
	    		break;
	    	case 4: 
	    		Collections.sort(apps, AppSettings.sortBySizeAsc);
	    		break;
	    	case 5: 
	    		Collections.sort(apps, AppSettings.sortBySizeDesc);
	    		break;
	    }
	    sortButton.setText(sortModes[sortMode]);
	}
	
	@Override
	public void onShow() {
		super.onShow();
		updateModeViews();
		if(selectedApps != null){
			for(Object obj : selectedApps){
				CommonUtils.logInfo(((AppInfo)obj).label);
			}
		}
		if(!silentMode){
			if((selectedApps != null) && (!selectedApps.isEmpty())){
				if(selectedApps.size() > 1){
					if(!lastPackageName.toLowerCase().equals(((AppInfo)selectedApps.get(0)).packageName.toLowerCase())){
						if(warningDialog == null){
							// warning dialog
							warningDialog = DialogHelper.createDialog(this, 2);
						}
						selectedApps.remove(0);
						if(!warningDialog.isShowing()){
							warningDialog.show();
						}
						return;
					}
				}
				selectedApps.remove(0);
			}
			uninstallNext();
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		CommonUtils.logInfo("Create context menu");
        // Subtracting 1 skips the header row; the header and the footer both fall outside
        // 0..size-1 and get no menu.
        int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position - 1;
        if((position >= apps.size())||(position<0)){
        	return;
        }
        
        Bitmap sourceBitmap = DialogHelper.toBitmap(apps.get(position).icon);
        Bitmap targetBitmap = null;
        // Header icon edge follows host.densityClass: 0 gives 24 px, 1 gives 36 px, anything else
        // 72 px.
        switch(host.densityClass){
        	case 0:
        		targetBitmap = Bitmap.createScaledBitmap(sourceBitmap, 24, 24, true);
        		break;
        		
        	case 1:
        		targetBitmap = Bitmap.createScaledBitmap(sourceBitmap, 36, 36, true);
        		break;
        		
        	default:
        		targetBitmap = Bitmap.createScaledBitmap(sourceBitmap, 72, 72, true);
        		break;
        }
        
        Drawable iconDrawable = new BitmapDrawable(targetBitmap);
        menu.setHeaderTitle(apps.get(position).label).setHeaderIcon(iconDrawable);
        activity.getMenuInflater().inflate(R.menu.menu_euninstall_long_click_item, menu);
        // The silent item is removed when not supported. The normal item is removed in system
        // mode, so system apps are offered only the silent path.
        if(!AppSettings.isSilentSupported()){
        	menu.removeItem(R.id.menu_euninstall_long_click_item_silent_uninstall);
        }
        if(systemAppsMode){
        	menu.removeItem(R.id.menu_euninstall_long_click_item_normal_uninstall);
        }
	}
	
	@Override
	public void onViewClick(View view) {
		if(view==sortButton){
			if(sortPopup!=null)sortPopup.dismiss();
			showSortMenu();
		}else if(view == refreshButton){
			// While the search bar is shown, this button hides it instead of reloading.
			if(!host.searchBarShown){
				reload("");
			}else {
				host.hideSearchBarIfShown();
			}
		}else if(view == normalUninstallButton){
			collectSelected();
			// Cleared before the confirm dialog, so the messages that follow treat this as a
			// normal, one-by-one batch.
			silentMode = false;
			if(selectedApps.isEmpty()){
				Toast.makeText(activity.getApplicationContext(), R.string.app_none_select, Toast.LENGTH_SHORT).show();
			}else {
				// uninstall confirm dialog
				confirmDialog = DialogHelper.createDialog(this, 1);
				confirmDialog.show();
			}
		}else if(view == silentUninstallButton){
			if(!AppSettings.isSilentSupported()){
				// silent uninstall not supported warning
				Dialog dlg = DialogHelper.createDialog(this, 4);
				dlg.show();
			}else{
				collectSelected();
				if(selectedApps.isEmpty()){
					Toast.makeText(activity.getApplicationContext(), R.string.app_none_select, Toast.LENGTH_SHORT).show();
				}else {
					// Set only once the queue is known to be non-empty.
					silentMode = true;
					confirmDialog = DialogHelper.createDialog(this, 1);
					confirmDialog.show();
				}
			}
		}else if(view == selectAllButton){
			// Selected flags and selectedCount are set together, so updateCounts then shows the
			// matching button text and count.
			allSelected = !allSelected;
			if(allSelected){
				for(int i=0; i<apps.size(); i++){
					AppInfo editApp = apps.get(i);
					editApp.selected = 1;
					apps.set(i, editApp);		
				}
				selectedCount = apps.size();
				updateCounts();
			}else{
				for(int i=0; i<apps.size(); i++){
					AppInfo editApp = apps.get(i);
					editApp.selected = 0;
					apps.set(i, editApp);		
				}
				selectedCount = 0;
				updateCounts();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSearch(String text) {
		selectedCount = 0;
		host.threadPool.execute(new InstalledAppLoader(HomePage.this, text));
	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem menuItem){
		boolean done = true;
		// Subtracting 1 skips the header. An out-of-range position still returns true, while an
		// unknown item id returns false.
		int position = ((AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo()).position - 1;
		if((position < apps.size())&&(position>=0)){
			switch(menuItem.getItemId()){
			case R.id.menu_euninstall_long_click_item_silent_uninstall:
				if(systemAppsMode){
					// A false return from either silent path posts message 8, which clears the
					// queue and shows the failure dialog.
					if(!AppSettings.silentUninstallSystem(activity, apps.get(position))){
						sendMessage(8, createMessage(null));
					}
				}else{
					if(!AppSettings.silentUninstall(activity, apps.get(position))){
						sendMessage(8, createMessage(null));
					}
				}
				break;
			case R.id.menu_euninstall_long_click_item_normal_uninstall:
				AppSettings.uninstallApp(activity, apps.get(position));
				break;
			case R.id.menu_euninstall_long_click_item_backup:
				// backup progress dialog
				progressDialog = (ProgressDialog)DialogHelper.createDialog(this, 6);
				progressDialog.show();
				host.threadPool.execute(new BackupRunnable(HomePage.this, position));
				break;
			case R.id.menu_euninstall_long_click_item_app_detail:
				String packageName = apps.get(position).packageName;
				try{
					// Before Froyo the extra key comes from pkgo, otherwise from pkg. Below
					// Gingerbread an explicit settings class gets the package as an extra; later
					// releases use the action string resource with a package: URI. Any failure,
					// such as a missing activity, is only logged.
					AppSettings.extraKey = (CommonUtils.SDK_VERSION < Build.VERSION_CODES.FROYO ? activity.getString(R.string.pkgo) : activity.getString(R.string.pkg));
					if(CommonUtils.SDK_VERSION < Build.VERSION_CODES.GINGERBREAD){				
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setClassName(activity.getString(R.string.settingspkg), activity.getString(R.string.appdetails));
						intent.putExtra(AppSettings.extraKey, packageName);
						activity.startActivity(intent);
					}else{
						Intent intent = new Intent(activity.getString(R.string.appdetailsnew), 
								Uri.fromParts("package", packageName, null));
						activity.startActivity(intent);
					}		
				}catch(Exception e){
					CommonUtils.logInfo(e);
				}
				break;
			default:
				done = false;
				break;
			}
		}
		return done;
	}
	
	@Override
	public void refresh(){
		super.refresh();
	}
	
	@Override
	public void handleMessage(int what, Message msg) {
		switch(what){
			case 0: // show loading progress
				progressDialog = (ProgressDialog)DialogHelper.createDialog(this, 0);
				progressDialog.show();
				break;
				
			case 1: // app list loaded
				// A null obj keeps the current list but still re-sorts it. setSelection(1) scrolls
				// past the header to the first app. After a pull (refreshState 1), the mode views
				// are updated because systemAppsMode has just flipped. In silent mode the dialog
				// stays open, because the receiver uses progressDialog to count removals.
				updateCounts();
				if(msg.obj != null){
					apps = (ArrayList)msg.obj;
				}
				sortApps();
				adapter.notifyDataSetChanged();
				appsList.setSelection(1);
				if(appsList.refreshState == 1){
					appsList.completeRefresh();
					updateModeViews();
				}
				if(!silentMode){
					try{progressDialog.dismiss();}catch(Exception e){}
				}
				break;
				
			case 2: // hide silent uninstall entry
				AppSettings.silentHidden = true;
				silentUninstallLayout.setVisibility(View.GONE);
				break;
				
			case 3: // animate the icon into the trash
				// An overlay laid out at iconLocation and sized to iconBitmap is added over the
				// activity content. The animation aims at whichever trash button is visible: the
				// hidden-silent variant when only one bar shows, and otherwise silent or normal by
				// silentMode.
				RelativeLayout iconParent = new RelativeLayout(activity);
				ImageView imageView = new ImageView(activity);
				imageView.setImageBitmap(iconBitmap);
				iconParent.layout(iconLocation[0], iconLocation[1], iconLocation[0]+iconBitmap.getWidth(), iconLocation[1]+iconBitmap.getHeight());
				
				
				Animation anim = null;
				
				if(systemAppsMode || AppSettings.silentHidden){
					anim = AnimationUtils.loadAnimation(activity, R.anim.scale_out_trash_hiddens_silent);
				}else {
					if(silentMode){
						anim = AnimationUtils.loadAnimation(activity, R.anim.scale_out_silent_trash);
					}else {
						anim = AnimationUtils.loadAnimation(activity, R.anim.scale_out_normal_trash);
					}
				}
				anim.setAnimationListener(new TrashAnimationListener(HomePage.this, iconParent,imageView));
				
				activity.addContentView(iconParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				iconParent.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT));
				imageView.startAnimation(anim);
				break;
				
			case 4: // backup succeeded
				CommonUtils.showToast(activity, activity.getString(R.string.backup_sucess, CommonUtils.SD_CARD_PATH + "/evrarel/eUninstall/"));
				try{progressDialog.dismiss();}catch(Exception e){}
				break;
				
			case 5: // backup failed
				CommonUtils.showToastRes(activity, R.string.backup_failed);
				try{progressDialog.dismiss();}catch(Exception e){}
				break;
			
			case 6: // package removed
				try{
					if(msg != null){
						// Removes the entry RemovePackageTask found, by object: an index found
						// before an earlier removal is applied would point at another row.
						apps.remove(msg.obj);
					}
					// The adapter is refreshed and the counts updated even if the removal throws.
					adapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}
				updateCounts();
				break;
			
			case 7: // package added
				try{
					if(msg!=null && msg.obj != null){
						AppInfo app = (AppInfo)msg.obj;
						CommonUtils.showToast(activity, activity.getString(R.string.installed_app)+app.label+"_v"+app.versionName);
						// While search results are shown, a new app is only announced by toast,
						// not inserted into the filtered list.
						if(!host.searchBarShown){
							apps.add(app);
							sortApps();
						}
					}
				}catch(Exception e){}
				
				adapter.notifyDataSetChanged();
				updateCounts();
				break;
				
			case 8: // silent uninstall failed
				// Clearing the queue and silentMode stops onShow from continuing the batch.
				silentMode = false;
				if(selectedApps != null){
					selectedApps.clear();
				}
				new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.silent_uinstall_failed_title))
					.setMessage(activity.getString(R.string.silent_uinstall_failed_summary))
					.setNeutralButton(android.R.string.ok, null)
					.create().show();
				try{progressDialog.dismiss();}catch(Exception e){}
				break;
				
			case 9: // refresh list view only
				adapter.notifyDataSetChanged();
				// Resyncs selectedCount with the queue size.
				selectedCount = selectedApps.size();
				updateCounts();
				break;
		}
	}

	/**
	 * Clears the selection count, shows the loading dialog via message 0, then loads on the pool;
	 * message 1 delivers the result.
	 */
	public void reload(String keyword){
		selectedCount = 0;
		updateCounts();
		sendMessage(0, createMessage(null));		
		host.threadPool.execute(new InstalledAppLoader(HomePage.this, keyword));
	}
	
	@Override
	public void saveState(){
		super.saveState();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Dismissing a pending confirmation also empties the queue, so no batch resumes after the
		// panel stops.
		if(confirmDialog != null && confirmDialog.isShowing()){
			confirmDialog.dismiss();
			selectedApps.clear();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		host.database.close();
		host.threadPool.shutdown();
		activity.unregisterReceiver(packageReceiver);
		selectedApps = null;
	}
	
	@Override
	public void onCreate() {
		active = true;
		container = (LinearLayout)host.layoutInflater.inflate(R.layout.eu_home_page, host.flingView, false);
		host.flingView.addView(container);
		// Settings must be loaded before sortIndex is read.
		AppSettings.init(activity);
		sortMode = AppSettings.sortIndex;
		if (AppSettings.restorePending)
			AppSettings.restoreState(activity);
		
		// Package events carry a package: URI, so they need the data scheme. Screen-off carries no
		// data and would not match that filter, so it is registered separately to the same
		// receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		
		IntentFilter screenOffFilter = new IntentFilter();
		screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		activity.registerReceiver(packageReceiver, screenOffFilter);
		activity.registerReceiver(packageReceiver, filter);
		
		((TimeRecordStore)host.database).insertRecord(System.currentTimeMillis(), 0L);
		
		// Views must exist before reload, since reload calls updateCounts on selectAllButton and
		// the count views.
		initViews();
		reload("");
	}
	
	@Override
	public void onSearchClosed() {
		reload("");
	}
	
	@Override
	public void showHelp() {
		Intent intent = new Intent(activity, HelpActivity.class);
		intent.putExtra("help_id", R.array.help_content);
		activity.startActivity(intent);
	};
	
	@Override
	public void showSettings() {
		Intent intent = new Intent(activity, SettingActivity.class);		
		activity.startActivity(intent);
	};

	/**
	 * Starts the head's uninstall without removing it; onShow removes it once the panel is shown
	 * again.
	 */
	public void uninstallNext(){
		if(selectedApps != null && !selectedApps.isEmpty()){
			AppSettings.uninstallApp(activity, (AppInfo)selectedApps.get(0));
		}
	}
	
	public void showSortMenu(){
		initSortMenu();
		sortPopup = new DomoPopupMenu(sortButton);
		sortPopup.addItem(nameSortItem);
		sortPopup.addItem(dateSortItem);
		sortPopup.addItem(sizeSortItem);
		sortPopup.addItem(bootItem);
		sortPopup.show();
	}
	
	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		if(position >= (apps.size()+1) || position<0){
			return;
		}
		if(position == 0){
			if(systemAppsMode){
				appsList.switchHeaderMode();
			}else {
				DialogHelper.createDialog(this, 7).show();
			}
			return;
		}
		position--;
		int isSelected = 1;
		if(apps.get(position).selected==1){
			isSelected = 0;
			selectedCount--;
		}else{
			selectedCount++;
		}
		
		updateCounts();
		
		AppInfo editApp = apps.get(position);
		CommonUtils.logInfo("checked"+editApp.packageName);
		editApp.selected = isSelected;
		
		apps.set(position, editApp);		
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Built by the field initializer, so it exists before onCreate registers it.
	 */
	BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
}
