/*
 * Rebuilds app-info beans from a Parcel for Android's Parcelable machinery; createFromParcel and
 * newArray hand off to typed helpers that read nine strings in a fixed order.
 */
package com.evrarel.eframe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用程序信息Bean的构造工厂类
 * 用于从Parcel重建应用程序信息
 */
class AppBeanCreator implements Parcelable.Creator {
	
	/**
	 * Parcel values are read in sequence, so this order must match the order they were written;
	 * any mismatch shifts every later string into the wrong field.
	 */
	public AppBean createBean(Parcel parcel) {
		AppBean bean = new AppBean();
		bean.packageName = parcel.readString();
		bean.appName = parcel.readString();
		bean.versionName = parcel.readString();
		bean.versionCode = parcel.readString();
		bean.sourceDir = parcel.readString();
		bean.dataDir = parcel.readString();
		bean.size = parcel.readString();
		bean.installTime = parcel.readString();
		bean.iconPath = parcel.readString();
		return bean;
	}
	
    @Override
    public Object createFromParcel(Parcel parcel) {
    	return createBean(parcel);
    }
    
    public AppBean[] createArray(int length) {
    	return new AppBean[length];
    }
    
    @Override
    public Object[] newArray(int length) {
        return createArray(length);
    }

}
