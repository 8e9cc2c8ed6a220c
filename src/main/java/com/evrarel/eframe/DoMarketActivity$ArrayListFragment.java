package com.evrarel.eframe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrarel.eframe.net.HttpTask;
import com.evrarel.eframe.net.TaskCallback;
import com.evrarel.euninstallcn.R;

public class DoMarketActivity$ArrayListFragment extends ListFragment {

    AppListAdapter2 adapter;
    AppBean[] apps;
    boolean hasPlayStore;
    Context context;
    String dialogMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fivewView = inflater.inflate(R.layout.domarket_list, container, false);
        if (context == null) {
            context = container.getContext();
        }
        return fivewView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Parcelable[] parcelables = getArguments().getParcelableArray("apps");

            hasPlayStore = getArguments().getBoolean("hasPlayStore");
            dialogMessage = getArguments().getString("dialog");

            apps = new AppBean[parcelables.length];

            for (int i = 0, len = parcelables.length; i < len; i++) {
                apps[i] = (AppBean) parcelables[i];
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        AppBean app = apps[position];
        openApp(app.packageName, "http://market.example" + app.path);
        new HttpTask().execute(new TaskCallback[] { new CatalogRequestCallback(this, app.id) });
    }

    public void openApp(String pkg, String homePage) {
        if (hasPlayStore) {
            try {
                Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtil.concatToString(
                        "market://details?id=", pkg)));
                playIntent.setPackage("com.android.vending");
                startActivity(playIntent);
            } catch (Exception e) {
            }
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(homePage)));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new AppListAdapter2(this);
        setListAdapter(adapter);
    }
}
