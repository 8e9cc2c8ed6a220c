/*
 * Shows a scrolling help screen whose entries come from a string-array resource, chosen by the
 * "help_id" intent extra and falling back to R.array.help_content when that extra is absent.
 * onCreate sets the shared inflater before attaching HelpListAdapter, which uses that inflater and
 * drawablePattern to build each row. The back button closes the screen through HelpFinishListener.
 */
package com.evrarel.euninstall.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evrarel.eframe.CommonUtils;
import com.evrarel.euninstallcn.R;

import java.util.regex.Pattern;

public class HelpActivity extends Activity {

	public LayoutInflater inflater;
	static final Pattern drawablePattern = Pattern.compile(" *@(drawable/[a-z0-9_]+) *");

	ListView list;
	ImageButton backButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.domo_help);

		int helpRes = getIntent().getIntExtra("help_id", R.array.help_content);

		inflater = LayoutInflater.from(this);

		list = (ListView) findViewById(R.id.domo_help_list);

		list.setAdapter(new HelpListAdapter(this, getResources().getStringArray(helpRes)));
		// A transparent selector means tapped rows show no highlight.
		list.setSelector(new ColorDrawable(Color.TRANSPARENT));

		backButton = (ImageButton) findViewById(R.id.domo_help_back_button);
		backButton.setOnClickListener(new HelpFinishListener(HelpActivity.this));

		CommonUtils.addAdView(this);
	}
}
