/*
 * Job run through the host thread pool: it signals what 0, scans and sorts the backup APKs, then
 * sends what 1 carrying the sorted list.
 */
package com.evrarel.euninstall.backup;

import java.util.ArrayList;
import java.util.Collections;

class LoadApksTask
  implements Runnable
{
  final BackupedAppsModule owner;

  LoadApksTask(BackupedAppsModule apps)
  {
    this.owner = apps;
  }

  public void run()
  {
    this.owner.sendMessage(0, this.owner.createMessage(null));

    ArrayList result = this.owner.scanBackupApks();
    Collections.sort(result, this.owner.comparator);

    this.owner.sendMessage(1, this.owner.createMessage(result));
  }
}
