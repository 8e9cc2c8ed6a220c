/*
 * Carries one app's data as public string fields and passes it through a Parcel, writing the
 * install fields in a fixed sequence that CREATOR reads back.
 */
package com.evrarel.eframe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app of the market catalog.
 */
public class AppBean implements Parcelable {

	public static final AppBeanCreator CREATOR = new AppBeanCreator();

	public String packageName;
	public String appName;
	public String versionName;
	public String versionCode;
	public String sourceDir;
	public String dataDir;
	public String size;
	public String installTime;
	public String iconPath;

	/**
	 * writeToParcel leaves these five catalog fields out of the Parcel.
	 */
	public String id;
	public String name;
	public String apkName;
	public String iconUrl;
	public String content;

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the nine strings in the order AppBeanCreator reads them.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		// A Parcel stores no field names, so moving any of these writes shifts every later value
		// on the reading side.
		parcel.writeString(packageName);
		parcel.writeString(appName);
		parcel.writeString(versionName);
		parcel.writeString(versionCode);
		parcel.writeString(sourceDir);
		parcel.writeString(dataDir);
		parcel.writeString(size);
		parcel.writeString(installTime);
		parcel.writeString(iconPath);
	}
}
