/*
 * Persists the rating-prompt state in the activity's private preferences, one key per value: root
 * usage count, install date, display count and time, and the rated and ask-again flags. Getters
 * read with defaults, so a fresh install reads as zero counts, no dates, not rated and ask-again
 * true. Setters write through apply(). Dates are stored as epoch milliseconds, and a stored 0 is
 * treated as absent.
 */
package itdo.at.screenresizer;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class RatingPrefs {
	private final String askAgain;
	private final Activity activity;
	private final SharedPreferences prefs;
	private final String rootUsedCount;
	private final String installDate;
	private final String lastRequestDate;
	private final String timesDisplayed;
	private final String lastTimeDisplayed;
	private final String rated;

	public RatingPrefs(Activity activity) {
		Intrinsics.checkNotNullParameter(activity, "activity");
		this.activity = activity;
		// getPreferences keys the store by this activity's class, so a RatingPrefs built from a
		// different activity reads and writes a separate set of values.
		this.prefs = this.activity.getPreferences(Activity.MODE_PRIVATE);
		// The keys are short fixed strings; changing any of them makes values saved earlier
		// unreachable.
		this.rootUsedCount = "1";
		this.installDate = "2";
		this.lastRequestDate = "3";
		this.timesDisplayed = "4";
		this.lastTimeDisplayed = "5";
		this.rated = "6";
		this.askAgain = "7";
	}

	public final int getDaysSinceInstall() {
		long install = this.prefs.getLong(this.installDate, 0L);
		// A missing install date yields 0 days, which fails the 10-day check in RatingPrompt.
		if (install == 0) {
			return 0;
		}
		return ScreenResizerKt.daysBetween(new Date(install), new Date());
	}

	public final Date getLastTimeDisplayed() {
		long lastDisplayed = this.prefs.getLong(this.lastTimeDisplayed, 0L);
		if (lastDisplayed == 0) {
			return null;
		}
		return new Date(lastDisplayed);
	}

	public final int getTimesDisplayed() {
		return this.prefs.getInt(this.timesDisplayed, 0);
	}

	public final int getRootUsedCount() {
		return this.prefs.getInt(this.rootUsedCount, 0);
	}

	public final boolean hasRated() {
		return this.prefs.getBoolean(this.rated, false);
	}

	public final boolean hasInstallDate() {
		long install = this.prefs.getLong(this.installDate, 0L);
		if (install != 0) {
			return true;
		}
		return false;
	}

	public final boolean isAskAgain() {
		// Defaults to true, so the prompt may be shown until the user declines once.
		return this.prefs.getBoolean(this.askAgain, true);
	}

	public final void setRated(boolean value) {
		this.prefs.edit().putBoolean(this.rated, value).apply();
	}

	public final void setAskAgain(boolean value) {
		this.prefs.edit().putBoolean(this.askAgain, value).apply();
	}

	public final void setInstallDate(Date date) {
		Intrinsics.checkNotNullParameter(date, "date");
		this.prefs.edit().putLong(this.installDate, date.getTime()).apply();
	}

	public final void setLastRequestDate(Date date) {
		Intrinsics.checkNotNullParameter(date, "date");
		this.prefs.edit().putLong(this.lastRequestDate, date.getTime()).apply();
	}

	public final void setLastTimeDisplayed(Date date) {
		Intrinsics.checkNotNullParameter(date, "date");
		this.prefs.edit().putLong(this.lastTimeDisplayed, date.getTime()).apply();
	}

	public final void setRootUsedCount(int value) {
		this.prefs.edit().putInt(this.rootUsedCount, value).apply();
	}

	public final void setTimesDisplayed(int timesDisplayed) {
		this.prefs.edit().putInt(this.timesDisplayed, timesDisplayed).apply();
	}
}
