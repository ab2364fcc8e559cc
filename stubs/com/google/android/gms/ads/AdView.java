/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: no ad
 * service is reached; only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner: once asked to load, it shows a plain grey placeholder where the ad would be.
 */
public final class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(0xFFB0BEC5);
	}
}
