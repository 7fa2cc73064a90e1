/*
 * Settings screen that shows a banner ad only while a network is active, wires up a four-item
 * navigation bar and toggles a stored music flag. onCreate builds the ad, finds the views and
 * applies the asset fonts, then loads the saved flag into the checkbox. Tapping the surrounding
 * row flips the flag in CustomPrefferences and updates the checkbox to match. Navigation taps
 * either close this screen or open history or help and then close, each with a fade transition.
 */
package com.solvetro.pulse.rate.detector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends Activity implements OnClickListener 
{
	/**
	 * Navigation bar rows; each one routes its taps to onClick below through this activity.
	 */
	LinearLayout LayoutHome,layoutHistory,layoutInfo,layoutSetting;
	TextView settingTxt,measureTxt,infoTxt,historyTxt;
	TextView appNameTextView;
	CheckBox checkBox;
	RelativeLayout layout;
	/**
	 * Preference store that both sets the checkbox's initial state and records each toggle.
	 */
	CustomPrefferences customPrefferences;
	TextView text;
	@Override
	public void onBackPressed() 
	{
		// After the default back handling, the fade animation replaces the default exit
		// transition.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.fade_in , R.anim.fade_out);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	/**
	 * getActiveNetworkInfo returns null when no network is active, which gives false; any non-null
	 * info counts as connected.
	 */
	private boolean isNetworkConnected() 
	{
	    ConnectivityManager cm =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni == null) 
	    {
	       
	    	 return false;
	       // There are no active networks.
	    } else
	        return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		LinearLayout adLayout=(LinearLayout) findViewById(R.id.adlayout);
		// The banner is created in code and added to adlayout only when online; otherwise the
		// container is made INVISIBLE, which keeps its space in the layout, unlike GONE.
		if(isNetworkConnected())
		{
			AdView adView = new AdView(this); 
	    	adView.setBackgroundColor(Color.TRANSPARENT);
	    	adView.setAdSize(AdSize.BANNER);  
	    	adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");  
	    	adLayout.addView(adView); 
	    	AdRequest adRequest = new AdRequest.Builder().build();  
	    	adView.loadAd(adRequest);
		}
		else
			adLayout.setVisibility(View.INVISIBLE);
	         
		LayoutHome=(LinearLayout) findViewById(R.id.layoutHome3);
		layoutHistory=(LinearLayout) findViewById(R.id.layoutHistory3);
		layoutInfo=(LinearLayout) findViewById(R.id.layoutInfo3);
		layoutSetting=(LinearLayout) findViewById(R.id.layoutSetting3);
		LayoutHome.setOnClickListener(this);
		layoutHistory.setOnClickListener(this);
		layoutInfo.setOnClickListener(this);
		layoutSetting.setOnClickListener(this);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fontface.TTF");
		settingTxt=(TextView) findViewById(R.id.settingTxt);
		measureTxt=(TextView) findViewById(R.id.measureTxt);
		historyTxt=(TextView) findViewById(R.id.historyTxt);
		infoTxt=(TextView) findViewById(R.id.infoTxt);
		settingTxt.setTypeface(myTypeface);
		measureTxt.setTypeface(myTypeface);
		historyTxt.setTypeface(myTypeface);
		infoTxt.setTypeface(myTypeface);
		
		settingTxt=(TextView) findViewById(R.id.settingTxt);
		 measureTxt=(TextView) findViewById(R.id.measureTxt);
		 infoTxt=(TextView) findViewById(R.id.infoTxt);
		 historyTxt=(TextView) findViewById(R.id.historyTxt);
         settingTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fontface.TTF"));
         measureTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fontface.TTF"));
         infoTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fontface.TTF"));
         historyTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fontface.TTF"));
         
        appNameTextView=(TextView) findViewById(R.id.appNameTextView);
        appNameTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fontface.TTF"));
        // setTextSize takes sp, so multiplying by density scales the text again: on a density of
        // 2.0 screen it becomes 26 sp.
        appNameTextView.setTextSize(13 * getResources().getDisplayMetrics().density);
        appNameTextView.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
        checkBox=(CheckBox) findViewById(R.id.checkBox);
        layout=(RelativeLayout) findViewById(R.id.layout);
        
        // Created before the checkbox is read, because the checkbox's starting state comes from
        // this store.
        customPrefferences=new CustomPrefferences(this);
        
        text=(TextView) findViewById(R.id.music);
        text.setTypeface(Typeface.createFromAsset(getAssets(), "decent.otf"));
        checkBox.setChecked(customPrefferences.getMusic());
        // The whole row drives the toggle: it reads the stored flag, writes the opposite value and
        // sets the checkbox to the same value, so the two stay in step.
        layout.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				if(customPrefferences.getMusic()==true)
				{
					checkBox.setChecked(false);
					customPrefferences.setMusic(false);			
				}
				else
				{
					customPrefferences.setMusic(true);
					checkBox.setChecked(true);
				}	
				
			}
        });
       
	}
	/**
	 * layoutSetting3 has no case, so tapping the current screen's tab does nothing. Home only
	 * finishes, which returns to the screen below on the back stack. History and info start their
	 * screen first and then finish, so this screen is not kept behind them.
	 */
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
	    case R.id.layoutHome3:
	    	finish();
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);          
	      break;
	    case R.id.layoutHistory3:
	    	Intent intent1=new Intent(this,HistoryActivity.class);
			startActivity(intent1);
			finish();
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);        
	      break;
	    case R.id.layoutInfo3:
	    	Intent intent2=new Intent(this,HelpActivity.class);
			startActivity(intent2);
			finish();
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);             
	      break;
	 
		}
	}
}
