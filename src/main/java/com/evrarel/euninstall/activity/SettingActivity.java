/*
 * Presents the app's preference screen and mirrors each change into static fields of AppSettings.
 * onCreate inflates the preferences, loads AppSettings, then routes the silent-trash, sort and
 * notify preferences to onPreferenceChange. That method copies the new value and, for sort and
 * notify, also updates the summary or turns notifications on or off.
 */
package com.evrarel.euninstall.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ImageButton;

import com.evrarel.eframe.CommonUtils;
import com.evrarel.euninstall.util.AppSettings;
import com.evrarel.euninstallcn.R;

public class SettingActivity extends PreferenceActivity
	implements Preference.OnPreferenceChangeListener {

	CheckBoxPreference hiddenSilentTrashPref;
	ListPreference sortPref;
	CheckBoxPreference notifyPref;

	String[] sortModes;

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.addPreferencesFromResource(R.xml.preference);

		// AppSettings must be initialized before its silentHidden and sortIndex fields are read
		// below.
		AppSettings.init(this);
		setContentView(R.layout.domo_setting);

		ImageButton backButton = (ImageButton) findViewById(R.id.domo_help_back_button);
		backButton.setOnClickListener(new SettingBackListener(SettingActivity.this));

		hiddenSilentTrashPref = (CheckBoxPreference) findPreference("hidden_silent_trash");
		hiddenSilentTrashPref.setOnPreferenceChangeListener(this);
		hiddenSilentTrashPref.setDefaultValue(AppSettings.silentHidden);

		sortPref = (ListPreference) findPreference("sort");
		sortPref.setOnPreferenceChangeListener(this);
		sortModes = getResources().getStringArray(R.array.sort_mode);
		// The summary is the fixed prefix followed by the name of the current mode; for example,
		// index 1 shows the prefix plus sortModes[1].
		sortPref.setSummary(getString(R.string.sort_mode_summary) + sortModes[AppSettings.sortIndex]);

		notifyPref = (CheckBoxPreference) findPreference("is_notify");
		notifyPref.setOnPreferenceChangeListener(this);
		CommonUtils.addAdView(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (key.equals("hidden_silent_trash")) {
			AppSettings.silentHidden = (Boolean) newValue;
		}
		else if (key.equals("sort")) {
			// A ListPreference delivers its value as a String, so "2" becomes sortIndex 2, which
			// also indexes sortModes for the summary.
			AppSettings.sortIndex = Integer.parseInt((String) newValue);
			sortPref.setSummary(getString(R.string.sort_mode_summary) + sortModes[AppSettings.sortIndex]);
		}
		else if (key.equals("is_notify")) {
			AppSettings.notifyEnabled = (Boolean) newValue;
			// Besides recording the flag, the notify preference enables or disables notification
			// through AppSettings right away.
			if (AppSettings.notifyEnabled) {
				AppSettings.enableNotify(SettingActivity.this);
			} else {
				AppSettings.disableNotify(SettingActivity.this);
			}
		} else {
			return false;
		}

		return true;
	}
}
