/*
 * Runs when the delete dialog's positive button is pressed: it deletes the entry's file and, only
 * if that succeeds, removes the captured position from owner.apps and refreshes the adapter.
 */
package com.evrarel.euninstall.backup;

import android.content.DialogInterface;

import com.evrarel.euninstall.model.AppInfo;

import java.io.File;

class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final BackupedAppsModule owner;
  private final AppInfo apkInfo;
  private final int position;

  DeleteConfirmListener(BackupedAppsModule apps, AppInfo apkInfo, int position)
  {
    this.owner = apps;
    this.apkInfo = apkInfo;
    this.position = position;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (this.owner.deleteApk(new File(this.apkInfo.path))) {
      this.owner.apps.remove(this.position);
      this.owner.adapter.notifyDataSetChanged();
    }
  }
}
