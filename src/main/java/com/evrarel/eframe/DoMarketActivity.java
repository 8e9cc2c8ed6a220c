/*
 * Market screen: a ViewPager with tabs whose pages are ArrayListFragment lists of apps. onCreate
 * wires up the views and adapter and records whether the Play Store package is installed. onResume
 * starts a background request for the market index for as long as sections is still null. Tapping
 * an app opens it in the store or, failing that, at its download address on the market host, and
 * sends a download report in the background.
 */
package com.evrarel.eframe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.eframe.net.HttpTask;
import com.evrarel.eframe.net.TaskCallback;
import com.evrarel.eframe.widget.pagetabs.ViewPagerTabs;
import com.evrarel.euninstallcn.R;

import java.util.Locale;

public class DoMarketActivity extends FragmentActivity {

    public static final String externalStorageDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /** The market server; the setting market.host points it elsewhere. */
    static final String MARKET_HOST = System.getProperty("market.host", "http://market.example");

    public ViewPager viewPager;
    public ViewPagerTabs tabs;
    public TextView alertText;
    public AppPagerAdapter pagerAdapter;
    public String listTitle;
    public String listSubtitle;
    public String listFooter;

    /**
     * Lower-cased country of the default locale, e.g. US becomes us; empty when the locale has no
     * country.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry().toLowerCase();
    }

    /**
     * Returns 0 when the app's own package info cannot be found.
     */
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
    public Section[] sections;
    public AppBean[][] appGroups;
    Dialog dialog;
    boolean hasPlayStore = false;

    Handler handler = new DoMarketHandler(this);

    /**
     * Any failure of the lookup, not only a missing package, counts as no Play Store.
     */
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
        // Repeats on every resume while sections is null, so a resume after a failed or pending
        // request sends another one.
        if (sections == null) {
            new HttpTask().execute(new TaskCallback[] { new MarketIndexRequestCallback(this) });
        }

        super.onResume();
    }

    /** One catalog section: its id and the name shown on its tab. */
    public class Section {
        public String id;
        public String name;
    }

    /**
     * Lists one section's apps. Its arguments carry the apps as a Parcelable array under apps,
     * plus the hasPlayStore flag and a dialog message.
     */
    public static class ArrayListFragment extends ListFragment {

        MarketListAdapter adapter;
        AppBean[] apps;
        boolean hasPlayStore;
        Context context;
        String dialogMessage;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.domarket_list, container, false);
            // Falls back to the container's context when none was assigned beforehand.
            if (context == null) {
                context = container.getContext();
            }
            return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                Parcelable[] parcelables = getArguments().getParcelableArray("apps");

                hasPlayStore = getArguments().getBoolean("hasPlayStore");
                dialogMessage = getArguments().getString("dialog");

                // Copied element by element because a Parcelable[] cannot be cast to AppBean[]
                // directly.
                apps = new AppBean[parcelables.length];

                for (int i = 0, len = parcelables.length; i < len; i++) {
                    apps[i] = (AppBean) parcelables[i];
                }
            }
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // position is used directly as an index into apps; the report request runs regardless
            // of whether opening the app succeeded.
            AppBean app = apps[position];
            openApp(app.packageName, MARKET_HOST + app.apkName);
            new HttpTask().execute(new TaskCallback[] { new DownloadReportCallback(this, app.id) });
        }

        /**
         * Targets the store app explicitly through setPackage; if starting it throws, homePage is
         * opened with the default viewer instead.
         */
        public void openApp(String pkg, String homePage) {
            if (hasPlayStore) {
                try {
                    Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtils.concatToString(
                            "market://details?id=", pkg)));
                    playIntent.setPackage("com.android.vending");
                    startActivity(playIntent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(homePage)));
                }
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(homePage)));
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The adapter is created only once the activity exists, which is after onCreateView.
            adapter = new MarketListAdapter(this);
            setListAdapter(adapter);
        }
    }
}
