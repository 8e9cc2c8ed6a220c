/*
 * Top-level page that sets up two swipeable panels, the home page and the backup list, and
 * forwards UI events to whichever one is current. initContent fills the base-class flags and menu
 * resources, builds the panels, inflates the layout, opens the time-record database and creates a
 * two-thread pool. It then reads the density class and configures the fling view before creating
 * the first panels. Clicks, search, messages, help and settings all go to modules[currentModule],
 * and onDestroy closes the database.
 */
package com.evrarel.euninstall.backup;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.evrarel.eframe.BasePanel;
import com.evrarel.eframe.DoActivity;
import com.evrarel.eframe.DoFlingView;
import com.evrarel.eframe.MainPageBase;
import com.evrarel.eframe.PushManager;
import com.evrarel.eframe.ThreadPool;
import com.evrarel.euninstall.activity.TimeRecordStore;
import com.evrarel.euninstall.util.AppSettings;
import com.evrarel.euninstallcn.R;

public class MainModulesView extends MainPageBase
{
  /**
   * Index of the panel shown first; initContent reads it, so it must be set before that runs.
   */
  public int startIndex = 0;

  public MainModulesView(DoActivity activity)
  {
    super(activity);
  }

  public void initContent()
  {
    this.searchEnabled = false;
    this.showDialogs = true;
    this.showSettingItem = true;
    this.titleDrawableRes = R.drawable.trash_down;
    this.titleResId = R.string.app_name;
    this.moreMenuEnabled = false;

    this.layoutInflater = LayoutInflater.from(this.activity);

    // Both menu arrays list entries in the same order as modules below, so the same index names
    // the same panel.
    this.menuTitleResIds = new int[] { R.string.app_name, R.string.backuped_module_name };
    this.menuIconResIds = new int[] { R.drawable.trash_down, R.drawable.install_down };

    // The third argument gives each panel its module number, 1 and 2, which differs from its array
    // index, 0 and 1.
    this.modules = new BasePanel[] { new HomePage(this.activity, this, 1), new BackupedAppsModule(this.activity, this, 2) };

    activity.setContentView(R.layout.eu_main_modules);
    initViews();

    this.database = new TimeRecordStore(this.activity);
    this.database.open();

    // The pool must exist before any module's onCreate, because BackupedAppsModule starts its scan
    // on it there.
    this.threadPool = new ThreadPool(2);

    this.densityClass = AppSettings.getDensityClass(this.activity);

    this.flingView = ((DoFlingView)this.activity.findViewById(R.id.eu_main_modules_modules));
    this.flingView.page = this;
    this.flingView.currentScreen = this.startIndex;
    // Passes the panel count and the display width in pixels.
    this.flingView.setMax(this.modules.length, this.activity.getWindowManager().getDefaultDisplay().getWidth());

    // only the modules up to the start screen are created right away
    for (int i = 0; i <= this.startIndex; i++) {
      // With startIndex 0, only modules[0], the home page, is created here.
      this.modules[i].onCreate();
    }

    new PushManager(this.activity, this.activity.findViewById(R.id.main_header_bar)).start();

    this.flingView.setToScreen(this.startIndex);
  }

  public void onViewClick(View v)
  {
    this.modules[this.currentModule].onViewClick(v);
  }

  public void onSearch(String text)
  {
    this.modules[this.currentModule].onSearch(text);
  }

  /**
   * Closing the search calls the current module's onSearchClosed.
   */
  public void onSearchClosed()
  {
    this.modules[this.currentModule].onSearchClosed();
  }

  /**
   * Messages go to the current panel only, whichever panel sent them.
   */
  public void onMessage(int what, Message hdmsg)
  {
    this.modules[this.currentModule].handleMessage(what, hdmsg);
  }

  public void showHelp()
  {
    this.modules[this.currentModule].showHelp();
  }

  public void showSettings()
  {
    this.modules[this.currentModule].showSettings();
  }

  public void onDestroy()
  {
    super.onDestroy();
    // The database is nulled after closing, so a second call does not close it again.
    if (this.database != null) {
      this.database.close();
      this.database = null;
    }
  }
}
