/*
 * Holds the five views of one inflated row, so a recycled row skips findViewById.
 */
package com.evrarel.euninstall.backup;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ApkItemHolder
{
  TextView nameView;
  TextView pathView;
  TextView stateView;
  CheckBox chooseBox;
  ImageView iconView;

  ApkItemHolder(ApkListAdapter adapter)
  {
  }
}
