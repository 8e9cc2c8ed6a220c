/*
 * Closes the shared detail dialog when its confirm button is tapped; an exception from dismiss is
 * printed and ignored.
 */
package com.evrarel.euninstall.backup;

import android.view.View;

class DetailDismissListener
  implements View.OnClickListener
{
  final BackupedAppsModule owner;

  DetailDismissListener(BackupedAppsModule apps)
  {
    this.owner = apps;
  }

  public void onClick(View v)
  {
    try {
      this.owner.detailDialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
