// Stand-in for the Domob ad SDK banner view, used by com.evrarel.eframe.CommonUtils.addAdView.
// It shows nothing: the view stays GONE.
package cn.domob.android.ads;

import android.app.Activity;
import android.view.View;

public class DomobAdView extends View {
	public DomobAdView(Activity act, String publisherId, String size) {
		super(act);
		setVisibility(GONE);
	}
}
