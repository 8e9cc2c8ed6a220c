/*
 * Hosts the main uninstall screen by handing content setup to a MainModulesView delegate and then
 * showing an ad.
 */
package com.evrarel.euninstall.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.evrarel.eframe.CommonUtils;
import com.evrarel.eframe.DoActivity;
import com.evrarel.euninstall.backup.MainModulesView;

public class UninstallActivity extends DoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The delegate is set here, before any key event can arrive, because onKeyDown forwards to
		// it.
		delegate = new MainModulesView(this);
		delegate.initContent();

		CommonUtils.showAd(this);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The delegate's return value decides whether the key event counts as handled.
		return delegate.onKeyDownHandle(keyCode, event);
	}
}
