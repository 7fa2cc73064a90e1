// Stand-in for Google Mobile Ads' AdView: an empty view that keeps what the app sets and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	AdSize adSize;
	String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Loads nothing: there is no ad service here. */
	public void loadAd(AdRequest adRequest) {
	}
}
