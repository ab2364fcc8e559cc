/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: no ad
 * service is reached; only the members that the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClicked() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
