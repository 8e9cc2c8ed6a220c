/*
 * Lists promoted apps fetched page by page from the push service, showing only those not installed
 * on the device. The activity is its own RequestCallback. loadApps stores the action and starts a
 * RequestTask, which calls getRequest off the UI thread to build the POST from the action, page
 * and selectedApp fields, then passes the reply to onResponse. The footer row loads the next page
 * and is removed once a page comes back empty.
 */
package com.evrarel.eframe;

import com.evrarel.eframe.util.JsonUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrarel.http.RequestCallback;
import com.evrarel.http.RequestData;
import com.evrarel.http.RequestTask;
import com.evrarel.euninstallcn.R;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushAppsActivity extends Activity implements View.OnClickListener, RequestCallback {
    ListView listView;
    ArrayList items;
    AppListAdapter adapter;
    TextView footerView;
    Md5Hasher md5Hasher;
    ImageLoader imageLoader;
    ProgressDialog progressDialog;
    AppInfo selectedApp;

    /**
     * Read by getRequest to choose parameters and by onResponse to decide how to handle the reply.
     */
    String action = "promo_app_list";
    /**
     * 1-based page number; only the footer click advances it.
     */
    int page = 1;

    /**
     * The action is stored before the task runs because getRequest reads the field rather than a
     * parameter.
     */
    final void loadApps(String action, boolean loading) {
        if (loading) {
            showLoading();
        }
        this.action = action;
        new RequestTask().execute(new RequestCallback[] { this });
    }

    private void initViews() {
        listView = (ListView) findViewById(android.R.id.list);
        footerView = (TextView) PushUtils.createFooterView(this, null);
        footerView.setOnClickListener(this);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    private void showLoading() {
        progressDialog = ProgressDialog.show(this, null, "Loading...");
    }

    private void hideLoading() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public RequestData getRequest() {
        RequestData requestData = new RequestData();
        requestData.url = PushUtils.SERVICE_URL;
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("action", action));
        params.add(new BasicNameValuePair("from_app", getPackageName()));
        params.add(new BasicNameValuePair("language", DoMarketActivity.getCountryCode()));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        // The download id is sent only for the download action and only after an app has been
        // selected.
        if ("promo_app_download".equals(action) && selectedApp != null) {
            params.add(new BasicNameValuePair("download_app_id", selectedApp.id));
        }
        requestData.params = params;
        return requestData;
    }

    @Override
    public void onResponse(String response) {
        CommonUtils.logInfo(response);
        // These strings are HttpUtil's markers for a non-200 status or an exception, so any failed
        // request closes the activity.
        if (response.equals("404")
                || response.equals("500")) {
            finish();
        } else if ("promo_app_list".equals(action)) {
            try {
                JSONObject obj = new JSONObject(response);
                JSONArray list = JsonUtils.optJSONArray(obj, "list");
                // A missing or empty list means no further pages, so the footer is removed.
                if (list != null && list.length() > 0) {
                    for (int i = 0, len = list.length(); i < len; i++) {
                        JSONObject app = list.getJSONObject(i);

                        AppInfo appInfo = new AppInfo(this);

                        appInfo.packageName = JsonUtils.optString(app, "package");
                        try {
                            // Throws for packages that are not installed, which routes those apps
                            // into the catch branch where they are added.
                            getPackageManager().getPackageInfo(appInfo.packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            // only apps that are not installed yet are listed
                            appInfo.id = JsonUtils.optString(app, "id");
                            appInfo.title = JsonUtils.optString(app, "name");
                            appInfo.versionName = JsonUtils.optString(app, "version_name");
                            appInfo.apkName = JsonUtils.optString(app, "apk");
                            // The icon path from the reply is appended to a host taken from the
                            // promo.icon.host system property, or to a fixed default.
                            appInfo.iconUrl = CommonUtils.concatToString(System.getProperty("promo.icon.host", "http://203.0.113.100:8080"),
                                    JsonUtils.optString(app, "icon"));
                            appInfo.content = JsonUtils.optString(app, "content");
                            appInfo.summary = JsonUtils.optString(app, "size");
                            items.add(appInfo);
                        }
                    }
                } else
                    listView.removeFooterView(footerView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs for every reply that does not close the activity, including other actions, so the
        // dialog closes and the list refreshes.
        hideLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view == footerView) {
            // The page advances before the request so getRequest sends the new number; the new
            // results are appended to items.
            page++;
            loadApps("promo_app_list", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.push_more_apps);

        items = new ArrayList();
        adapter = new AppListAdapter(this);

        md5Hasher = Md5Hasher.create();

        imageLoader = new ImageLoader(this);

        initViews();

        loadApps(action, true);
    }

}
