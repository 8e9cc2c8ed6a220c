// Stand-in for the Domob ad SDK interstitial (obfuscated name "z"), used by com.evrarel.eframe.CommonUtils.showAd.
// It does nothing.
package cn.domob.android.ads;

import android.app.Activity;

public class z {
	public z(Activity act, String publisherId) {
	}

	public void a(Activity act) {
	}
}
