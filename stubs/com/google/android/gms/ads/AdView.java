// Stand-in for Google Mobile Ads' AdView: an empty view that takes the app's settings and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Loads nothing: there is no ad service here. */
	public void loadAd(AdRequest adRequest) {
	}
}
