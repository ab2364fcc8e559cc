/*
 * Stand-in for Firebase Crashlytics, which is not served here: a recorded exception goes to the
 * log instead of a crash report.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	public void recordException(Throwable throwable) {
		Log.e("FirebaseCrashlytics", "Recorded exception", throwable);
	}
}
