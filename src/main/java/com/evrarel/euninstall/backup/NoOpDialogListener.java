/*
 * Dialog button listener that does nothing; the delete dialog uses it, so Cancel only closes the
 * dialog.
 */
package com.evrarel.euninstall.backup;

import android.content.DialogInterface;

class NoOpDialogListener
  implements DialogInterface.OnClickListener
{
  NoOpDialogListener(BackupedAppsModule apps)
  {
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
