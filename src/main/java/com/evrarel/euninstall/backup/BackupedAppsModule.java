/*
 * Shows the APK files found in two backup folders on external storage as a list panel, and lets
 * the user install, share, delete or inspect each one. onCreate builds the views, adapter and
 * detail dialog, registers the backup-success receiver and starts LoadApksTask on the host thread
 * pool; that task scans with scanBackupApks and sends what 0 and then what 1. handleMessage shows
 * a loading dialog for what 0 and swaps in the list from obj for what 1. The apps list is shared
 * with the adapter, the receiver and the delete listener, and each of them calls
 * notifyDataSetChanged after changing it. A tap toggles an entry's choose state and opens the
 * context menu, whose item ids select the action.
 */
package com.evrarel.euninstall.backup;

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
import android.net.Uri;
import android.os.Message;
import android.text.format.Formatter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.eframe.BasePanel;
import com.evrarel.eframe.CommonUtils;
import com.evrarel.eframe.MainPageBase;
import com.evrarel.euninstall.activity.HelpActivity;
import com.evrarel.euninstall.activity.SettingActivity;
import com.evrarel.euninstall.model.AppInfo;
import com.evrarel.euninstall.util.DialogHelper;
import com.evrarel.euninstallcn.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

public class BackupedAppsModule extends BasePanel
  implements AdapterView.OnItemClickListener
{
  /**
   * Sorts by state, then by name; LoadApksTask and the receiver both use it, so both paths give
   * the same order.
   */
  Comparator comparator = new ApkInfoComparator(this);
  /**
   * Starts empty in onCreate and is replaced as a whole in handleMessage; rows, menu positions and
   * delete positions all index into it.
   */
  ArrayList apps;
  ListView listView;
  ApkListAdapter adapter;
  PackageManager packageManager;
  /**
   * Created for what 0 and dismissed for what 1 in handleMessage.
   */
  Dialog loadingDialog;
  /**
   * Built once by initDetailDialog and reused; the detail action refills its fields before each
   * show.
   */
  Dialog detailDialog;
  View detailView;
  ImageView detailIcon;
  TextView detailName;
  TextView detailPath;
  TextView detailSize;
  TextView detailTime;
  TextView detailCanRead;
  TextView detailCanWrite;
  TextView detailHidden;
  Button detailSureButton;
  /**
   * This receiver is registered in onCreate and unregistered in onDestroy.
   */
  private BroadcastReceiver receiver = new BackupSuccessReceiver(this);

  public BackupedAppsModule(Activity ctx, MainPageBase mainModules, int module)
  {
    super(ctx, mainModules, module);
  }

  /**
   * Cuts the file name off the end of the path and keeps the trailing separator:
   * /sdcard/evrarel_backup/a.apk has length 28 and a.apk length 5, giving the first 23 characters,
   * /sdcard/evrarel_backup/.
   */
  public static String getParentPath(File apkFile)
  {
    return apkFile.getPath().substring(0, apkFile.getPath().length() - apkFile.getName().length());
  }

  private void initDetailDialog()
  {
    this.detailView = this.host.layoutInflater.inflate(R.layout.file_detail, null);
    this.detailDialog = new Dialog(this.activity);
    this.detailDialog.setTitle(R.string.file_detail);
    this.detailDialog.setContentView(this.detailView);

    this.detailIcon = ((ImageView)this.detailView.findViewById(R.id.file_detail_imageview_icon));
    this.detailName = ((TextView)this.detailView.findViewById(R.id.file_detail_textview_filename));
    this.detailPath = ((TextView)this.detailView.findViewById(R.id.file_detail_textview_position));
    this.detailSize = ((TextView)this.detailView.findViewById(R.id.file_detail_textview_size));
    this.detailTime = ((TextView)this.detailView.findViewById(R.id.file_detail_textview_time));
    this.detailCanRead = ((TextView)this.detailView.findViewById(R.id.file_detail_textview_canread));
    this.detailCanWrite = ((TextView)this.detailView.findViewById(R.id.file_detail_textview_canwrite));
    this.detailHidden = ((TextView)this.detailView.findViewById(R.id.file_detail_textview_ishidden));

    this.detailSureButton = ((Button)this.detailView.findViewById(R.id.file_detail_button_sure));
    this.detailSureButton.setOnClickListener(new DetailDismissListener(this));
  }

  /**
   * If the package manager cannot parse the file, the entry falls back to the file name, an empty
   * version and package, the default app icon and STATE_UNKNOWN. Otherwise the state comes from
   * comparing versionCode with the installed package: installed 5 and archive 7 gives
   * STATE_UPGRADE, installed 7 and archive 7 gives STATE_INSTALLED, and no installed package gives
   * STATE_NOT_INSTALLED. packageManager must be set first, which onCreate does.
   */
  public AppInfo loadApkInfo(File apkFile)
  {
    AppInfo info = new AppInfo();

    PackageInfo packageInfo = this.packageManager.getPackageArchiveInfo(apkFile.getPath(), 0);

    info.path = apkFile.getAbsolutePath();

    if (packageInfo == null) {
      info.name = apkFile.getName();
      info.versionName = "";
      info.packageName = "";
      info.state = AppInfo.STATE_UNKNOWN;
      info.icon = this.activity.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    } else {
      ApplicationInfo appInfo = packageInfo.applicationInfo;
      // point the archive's application info at the file so label and icon can be loaded
      appInfo.sourceDir = apkFile.getPath();
      appInfo.publicSourceDir = apkFile.getPath();
      info.name = ((String)this.packageManager.getApplicationLabel(appInfo));
      info.versionName = packageInfo.versionName;
      info.versionCode = packageInfo.versionCode;
      info.packageName = packageInfo.packageName;
      info.state = AppInfo.STATE_UNKNOWN;
      info.icon = this.packageManager.getApplicationIcon(appInfo);
      try
      {
        PackageInfo aimPackageInfo = this.packageManager.getPackageInfo(packageInfo.packageName, 0);
        if (aimPackageInfo.versionCode < packageInfo.versionCode)
          info.state = AppInfo.STATE_UPGRADE;
        else
          info.state = AppInfo.STATE_INSTALLED;
      } catch (PackageManager.NameNotFoundException e) {
        info.state = AppInfo.STATE_NOT_INSTALLED;
      }

    }

    return info;
  }

  /**
   * Builds the header from the tapped entry's name and a scaled copy of its icon, then adds the
   * actions. Item ids 0 to 3 must match the cases in onMenuItemSelected.
   */
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);
    AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo)menuInfo;
    int pos = acmi.position;
    Bitmap bitmap = DialogHelper.toBitmap(((AppInfo)this.apps.get(pos)).icon);
    Bitmap bitmapOrg = null;
    // The header icon size follows host.densityClass: 0 gives 24 px, 1 gives 36 px, anything else
    // gives 72 px.
    switch (this.host.densityClass) {
    case 0:
      bitmapOrg = Bitmap.createScaledBitmap(bitmap, 24, 24, true);
      break;
    case 1:
      bitmapOrg = Bitmap.createScaledBitmap(bitmap, 36, 36, true);
      break;
    default:
      bitmapOrg = Bitmap.createScaledBitmap(bitmap, 72, 72, true);
    }
    BitmapDrawable drawable = new BitmapDrawable(bitmapOrg);
    menu.setHeaderTitle(((AppInfo)this.apps.get(pos)).name).setHeaderIcon(drawable);

    // An archive that could not be parsed has STATE_UNKNOWN, so it is never offered for install.
    if (((AppInfo)this.apps.get(pos)).state != AppInfo.STATE_UNKNOWN)
      menu.add(0, 0, 0, R.string.install);
    // Each order argument equals the id, so the menu shows Install, Delete, Detail, Send whatever
    // the order of the add calls.
    menu.add(0, 3, 3, R.string.send);
    menu.add(0, 1, 1, R.string.delete);
    menu.add(0, 2, 2, R.string.file_detail);
  }

  public void onViewClick(View v)
  {
  }

  public void onSearch(String text)
  {
  }

  /**
   * The position comes from the list's context-menu info, so these ids only work for menus raised
   * from the list; other ids go to the base class.
   */
  public boolean onMenuItemSelected(MenuItem item)
  {
    AdapterView.AdapterContextMenuInfo ami = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    int position = ami.position;
    AppInfo apkInfo = (AppInfo)this.apps.get(position);
    switch (item.getItemId()) {
    case 0:
      installApk(new File(apkInfo.path));
      return true;
    case 3:
      shareApk(new File(apkInfo.path));
      return true;
    case 1:
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle(R.string.delete);
      builder.setMessage(R.string.delete_dialog_msg);
      // The file is deleted only after the user confirms; the listener gets both the entry and its
      // list position.
      builder.setPositiveButton(R.string.sure, new DeleteConfirmListener(this, apkInfo, position));
      builder.setNegativeButton(R.string.cancel, new NoOpDialogListener(this));
      builder.show();
      return true;
    case 2:
      // Fills the shared detail dialog from the file on disk at the moment it is opened, so size,
      // time and flags reflect current state rather than the scan.
      File file = new File(apkInfo.path);

      this.detailIcon.setImageDrawable(apkInfo.icon);
      this.detailName.setText(file.getName());
      this.detailPath.setText(getParentPath(file));
      this.detailSize.setText(Formatter.formatFileSize(this.activity, file.length()));

      // Formats the last-modified time in the default time zone on a 24-hour clock.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(file.lastModified());
      this.detailTime.setText(sdf.format(cal.getTime()));

      // Each flag is shown as the yes or no string resource.
      this.detailCanRead.setText(file.canRead() ? R.string.yes : R.string.no);
      this.detailCanWrite.setText(file.canWrite() ? R.string.yes : R.string.no);
      this.detailHidden.setText(file.isHidden() ? R.string.yes : R.string.no);

      this.detailDialog.show();
      return true;
    }
    return super.onMenuItemSelected(item);
  }

  public void refresh()
  {
    super.refresh();
  }

  /**
   * For what 0 a modal, indeterminate progress dialog is shown. For what 1 apps is replaced when
   * obj carries a list, then the dialog is dismissed. The catch keeps a missing dialog, such as a
   * what 1 with no earlier what 0, from escaping as an exception; it is only printed.
   */
  public void handleMessage(int what, Message hdmsg)
  {
    switch (what) {
    case 0:
      this.loadingDialog = ProgressDialog.show(this.activity, null, "Loading...", true);
      break;
    case 1:
      try {
        if ((hdmsg != null) && (hdmsg.obj != null)) {
          // The list is swapped rather than copied, so the adapter sees the new entries once
          // notified.
          this.apps = ((ArrayList)hdmsg.obj);
          this.adapter.notifyDataSetChanged();
        }
        this.loadingDialog.dismiss();
      } catch (Exception e) {
        e.printStackTrace();
      }
      break;
    }
  }

  /**
   * Hands the file to the system installer through a VIEW intent with the APK MIME type; NEW_TASK
   * lets the installer start in its own task.
   */
  public void installApk(File installFile)
  {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(installFile), "application/vnd.android.package-archive");
    this.activity.startActivity(intent);
  }

  public void saveState()
  {
    super.saveState();
  }

  /**
   * Opens a chooser over apps that accept a SEND of the APK MIME type, with the file attached as a
   * stream.
   */
  public void shareApk(File fileToBeShared)
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");

    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileToBeShared));
    intent.setType("application/vnd.android.package-archive");
    this.activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
  }

  /**
   * Shows a success or failure toast and returns the result of the delete; DeleteConfirmListener
   * drops the list entry only on true.
   */
  public boolean deleteApk(File fileToBeDeleted)
  {
    boolean success = fileToBeDeleted.delete();
    if (success)
      CommonUtils.showToastRes(this.activity.getApplicationContext(), R.string.delete_success);
    else {
      CommonUtils.showToastRes(this.activity.getApplicationContext(), R.string.delete_fail);
    }
    return success;
  }

  public void onDestroy()
  {
    super.onDestroy();
    this.activity.unregisterReceiver(this.receiver);
  }

  /**
   * The order matters: the fling view and package manager are set up before the list is wired, and
   * the adapter and receiver exist before the scan starts. This ensures the background task finds
   * packageManager ready for loadApkInfo.
   */
  public void onCreate()
  {
    this.active = false;
    // Inflated with attachToRoot false and then added, so the panel becomes one child page of the
    // fling view.
    this.container = ((LinearLayout)this.host.layoutInflater.inflate(R.layout.eu_backuped_apps, this.host.flingView, false));
    this.host.flingView.addView(this.container);

    this.packageManager = this.activity.getPackageManager();

    this.listView = ((ListView)this.container.findViewById(R.id.eu_backuped_apps_list));
    this.listView.setOnItemClickListener(this);
    // The list shows the layout's empty view while apps has no entries.
    this.listView.setEmptyView(this.container.findViewById(android.R.id.empty));

    // Registers the list so that long-presses and openContextMenu on it raise a context menu.
    this.activity.registerForContextMenu(this.listView);

    initDetailDialog();
    this.apps = new ArrayList();
    this.adapter = new ApkListAdapter(this);
    this.listView.setAdapter(this.adapter);
    this.activity.registerReceiver(this.receiver, new IntentFilter("com.domoble.euninstall.ACTION_BACKUP_SUCCESS"));

    loadApkListAsync();

    CommonUtils.addAdView(this.activity);
  }

  public void onSearchClosed()
  {
  }

  public void showHelp()
  {
    this.activity.startActivity(new Intent(this.activity, HelpActivity.class));
  }

  public void showSettings()
  {
    this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
  }

  public void loadApkListAsync() {
    this.host.threadPool.execute(new LoadApksTask(this));
  }

  /**
   * Scans each folder one level deep, skipping subdirectories, and keeps names ending in .apk or
   * .APK; a mixed case such as .Apk is skipped. A missing folder or a null listFiles result is
   * passed over, so the result may be empty but is never null. Each kept file is parsed with
   * loadApkInfo.
   */
  public ArrayList scanBackupApks() {
    ArrayList appList = new ArrayList();

    // These are the same two folders BackupSuccessReceiver accepts, so the two lists must stay in
    // step.
    File[] paths = { new File(CommonUtils.SD_CARD_PATH + "/evrarel_backup"), new File(CommonUtils.SD_CARD_PATH + "/evrarel/eUninstall/") };

    for (File path : paths) {
      if ((path.exists()) && (path.isDirectory())) {
        File[] files = path.listFiles();

        if ((files != null) && (files.length > 0)) {
          for (File file : files) {
            if ((!file.isDirectory()) && ((file.getName().endsWith(".apk")) || (file.getName().endsWith(".APK"))))
            {
              appList.add(loadApkInfo(file));
            }
          }
        }
      }

    }

    return appList;
  }

  /**
   * The position indexes apps directly. chooseState becomes the absolute value of itself minus
   * one, so a value outside 0 and 1, such as 2, turns into 1.
   */
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    AppInfo appInfo = (AppInfo)this.apps.get(position);
    // toggles the choose state between 0 and 1
    appInfo.chooseState = Math.abs(appInfo.chooseState - 1);
    this.adapter.notifyDataSetChanged();
    this.activity.openContextMenu(view);
  }
}
