package com.evrarel.eframe;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evrarel.eframe.net.HttpTask;
import com.evrarel.eframe.net.TaskCallback;
import com.evrarel.eframe.widget.pagetabs.ViewPagerTabs;
import com.evrarel.euninstallcn.R;

import java.util.Locale;

public class DoMarketActivity extends FragmentActivity {

    public static final String externalStorageDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    public ViewPager viewPager;
    public ViewPagerTabs tabs;
    public TextView alertText;
    public AppPagerAdapter pagerAdapter;
    public String listTitle;
    public String listSubtitle;
    public String listFooter;

    public static String getCountry2() {
        return Locale.getDefault().getCountry().toLowerCase();
    }

    static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public LayoutInflater layoutInflater;
    public AppCategory[] sections;
    public AppBean[][] appGroups;
    Dialog dialog;
    boolean hasPlayStore = false;

    Handler handler = new DoMarketHandler(this);

    private void checkPlayStore() {
        try {
            getPackageManager().getPackageInfo("com.android.vending", 0);
            hasPlayStore = true;
        } catch (Exception e) {
            hasPlayStore = false;
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.domarket);

        layoutInflater = getLayoutInflater();

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabs = (ViewPagerTabs) findViewById(R.id.tabs);
        alertText = (TextView) findViewById(R.id.domarket_alert_text);
        pagerAdapter = new AppPagerAdapter(this, this);

        checkPlayStore();
    }

    @Override
    protected void onResume() {
        if (sections == null) {
            new HttpTask().execute(new TaskCallback[] { new MarketIndexRequestCallback(this) });
        }

        super.onResume();
    }

}
