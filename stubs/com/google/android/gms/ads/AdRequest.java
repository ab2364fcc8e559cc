/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: no ad
 * service is reached; only the members that the app calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Ignores keyword; Google's builder adds it.
		 */
		public Builder addKeyword(String keyword) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
