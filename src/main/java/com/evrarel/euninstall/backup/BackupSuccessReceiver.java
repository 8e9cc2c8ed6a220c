/*
 * Adds a freshly backed-up APK to the owner's list when a backup-success broadcast arrives. The
 * path from the extra is accepted only if its canonical parent is one of the two backup folders.
 * The entry is then built with loadApkInfo, any entry with the same absolute path is dropped, and
 * the list is re-sorted with the owner's comparator before the adapter is refreshed.
 */
package com.evrarel.euninstall.backup;

import com.evrarel.eframe.CommonUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrarel.euninstall.model.AppInfo;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

class BackupSuccessReceiver extends BroadcastReceiver
{
  final BackupedAppsModule owner;

  BackupSuccessReceiver(BackupedAppsModule apps)
  {
    this.owner = apps;
  }

  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("com.domoble.euninstall.ACTION_BACKUP_SUCCESS")) {
      String backupSuccessApkPath = intent.getStringExtra("com.domoble.euninstall.EXTRA_BACKUP_SUCCESS");
      if (!TextUtils.isEmpty(backupSuccessApkPath) && isInBackupFolder(new File(backupSuccessApkPath))) {
        AppInfo apkInfo = this.owner.loadApkInfo(new File(backupSuccessApkPath));
        // A file backed up again replaces its old entry.
        for (int i = this.owner.apps.size() - 1; i >= 0; i--)
          if (((AppInfo)this.owner.apps.get(i)).path.equals(apkInfo.path)) this.owner.apps.remove(i);
        this.owner.apps.add(apkInfo);
        Collections.sort(this.owner.apps, this.owner.comparator);
        this.owner.adapter.notifyDataSetChanged();
      }
    }
  }

  private static boolean isInBackupFolder(File file)
  {
    try {
      // Canonicalising resolves symbolic links and .. segments, so a path such as folder/../x.apk
      // is judged by its real parent. A file nested below a backup folder does not match.
      File parent = file.getCanonicalFile().getParentFile();
      if (parent == null)
        return false;
      File[] folders = { new File(CommonUtils.SD_CARD_PATH + "/evrarel_backup"), new File(CommonUtils.SD_CARD_PATH + "/evrarel/eUninstall/") };
      for (File folder : folders) {
        if (parent.equals(folder.getCanonicalFile()))
          return true;
      }
    } catch (IOException e) {
      // An I/O failure while resolving paths counts as lying outside the folders.
      return false;
    }
    return false;
  }
}
