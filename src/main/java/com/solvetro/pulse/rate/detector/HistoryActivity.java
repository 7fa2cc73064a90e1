/*
 * Lists the records returned by MyDatabase.getRate() in reverse order, lets the user delete one by
 * tapping it, and links through a bottom bar to the help and settings screens or back. onCreate
 * loads the records once, copies them backwards into reverseArrayList and hands that same list to
 * ListViewAdaptor. Removing an entry from that list and calling notifyDataSetChanged therefore
 * updates the screen without reloading. A banner ad is added only when a network is reported.
 */
package com.solvetro.pulse.rate.detector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class HistoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	LinearLayout LayoutHome, layoutHistory, layoutInfo, layoutSetting;

	TextView settingTxt, historyTxt, homeTxt, infoTxt;
	ListView listView;
	ListViewAdaptor listViewAdaptor;
	ArrayList<Items> arrayList, reverseArrayList;
	MyDatabase myDatabase;
	Animation animation;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Counts any active network as connected. It returns false only when getActiveNetworkInfo
	 * gives null, so the connection state itself is not checked.
	 */
	boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {

			return false;
		} else
			return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_heart_beat_history);


		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
		// The AdView is built in code and placed into adlayout. Without a network the container is
		// made invisible rather than gone, so it still takes its space in the layout.
		if (isNetworkConnected()) {
			AdView adView = new AdView(HistoryActivity.this);
			adView.setBackgroundColor(Color.TRANSPARENT);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			adLayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adLayout.setVisibility(View.INVISIBLE);
		}

		TextView appNameTextView = (TextView) findViewById(R.id.appNameTextView);

		Typeface typeface = Typeface.createFromAsset(getAssets(), "fontface.TTF");
		appNameTextView.setTypeface(typeface);
		float density = getResources().getDisplayMetrics().density;
		// setTextSize takes scaled pixels, so the title grows with screen density; density 3 gives
		// 39 sp.
		appNameTextView.setTextSize(13 * density);
		appNameTextView.setShadowLayer(1, 1, 1, Color.WHITE);

		settingTxt = (TextView) findViewById(R.id.settingTxt);
		homeTxt = (TextView) findViewById(R.id.measureTxt);
		historyTxt = (TextView) findViewById(R.id.historyTxt);
		infoTxt = (TextView) findViewById(R.id.infoTxt);

		settingTxt.setTypeface(typeface);
		homeTxt.setTypeface(typeface);
		historyTxt.setTypeface(typeface);
		infoTxt.setTypeface(typeface);

		LayoutHome = (LinearLayout) findViewById(R.id.layoutHome4);
		layoutHistory = (LinearLayout) findViewById(R.id.layoutHistory4);
		layoutInfo = (LinearLayout) findViewById(R.id.layoutInfo4);
		layoutSetting = (LinearLayout) findViewById(R.id.layoutSetting4);

		LayoutHome.setOnClickListener(this);
		layoutHistory.setOnClickListener(this);
		layoutInfo.setOnClickListener(this);
		layoutSetting.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);

		// The slide-in plays once on the whole list when the screen is created; each row also
		// plays its own animation from the adapter.
		animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_top);
		listView.startAnimation(animation);

		myDatabase = new MyDatabase(HistoryActivity.this);
		arrayList = myDatabase.getRate();

		reverseArrayList = new ArrayList<Items>();
		// Walks from the last index down to 0, so getRate results A, B, C show as C, B, A. An
		// empty result skips the loop and leaves the list empty.
		if (arrayList.size() > 0) {
			for (int i = arrayList.size() - 1; i >= 0; i--) {
				reverseArrayList.add(myDatabase.getRate().get(i));
			}
		}

		listViewAdaptor = new ListViewAdaptor(HistoryActivity.this, reverseArrayList);
		listView.setAdapter(listViewAdaptor);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.layoutInfo4:
				Intent inn = new Intent(HistoryActivity.this, HelpActivity.class);
				startActivity(inn);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			case R.id.layoutSetting4:
				Intent i = new Intent(HistoryActivity.this, SettingActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			// Home only finishes, which returns to the previous activity on the back stack.
			case R.id.layoutHome4:
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Any tap opens a YES/NO dialog naming the record, and only YES deletes it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		// The list shows reverseArrayList, so the position indexes that list
		AlertDialog.Builder deleteAllElements = new AlertDialog.Builder(this);
		deleteAllElements.setTitle("Delete");
		deleteAllElements.setMessage("Are You Sure You Want to Delete " + reverseArrayList.get(position).getName());
		deleteAllElements.setPositiveButton("YES", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the stored record by the item's id before removing it from the shown
				// list. arrayList is left unchanged; only reverseArrayList feeds the screen.
				new MyDatabase(HistoryActivity.this).deleteItem(reverseArrayList.get(position).getId());
				reverseArrayList.remove(position);
				listViewAdaptor.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		deleteAllElements.setNegativeButton("NO", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = deleteAllElements.create();
		alert.show();


	}
}
