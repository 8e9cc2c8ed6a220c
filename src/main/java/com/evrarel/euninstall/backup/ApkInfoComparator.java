/*
 * Orders AppInfo entries by ascending state, breaking ties by name with case-sensitive
 * String.compareTo.
 */
package com.evrarel.euninstall.backup;

import com.evrarel.euninstall.model.AppInfo;

import java.util.Comparator;

class ApkInfoComparator
  implements Comparator
{
  ApkInfoComparator(BackupedAppsModule apps)
  {
  }

  public int compareApks(AppInfo a, AppInfo b)
  {
    if (a.state < b.state)
      return -1;
    if (a.state > b.state) {
      return 1;
    }
    return a.name.compareTo(b.name);
  }

  public int compare(Object o1, Object o2)
  {
    // Both arguments must be AppInfo, or the cast throws ClassCastException.
    return compareApks((AppInfo)o1, (AppInfo)o2);
  }
}
