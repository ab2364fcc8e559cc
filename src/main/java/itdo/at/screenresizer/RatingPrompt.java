/*
 * Decides whether to ask for a store rating and, if so, runs a chain of dialogs. A happiness
 * question leads either to a review request that opens the store listing or to a feedback request
 * that opens an email chooser. Eligibility is read from RatingPrefs. The prompt writes back the
 * display count and time, the rated flag and the ask-again flag, which later eligibility checks
 * read. Each step and user choice is logged through ScreenResizerKt.logEvent.
 */
package itdo.at.screenresizer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class RatingPrompt {
	private final Activity activity;
	private final RatingPrefs prefs;

	public RatingPrompt(Activity context, RatingPrefs dataStore) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(dataStore, "dataStore");
		this.activity = context;
		this.prefs = dataStore;
	}

	public final void promptIfEligible() {
		if (isEligibleForRating()) {
			showHappinessDialog();
		}
	}

	private final void showHappinessDialog() {
		ScreenResizerKt.logEvent(this.activity, "rate_asked_if_happy", null);
		// The count and timestamp are saved before the dialog appears, so a shown prompt counts
		// toward the display limit and the 30-day gap whatever the user picks.
		this.prefs.setTimesDisplayed(this.prefs.getTimesDisplayed() + 1);
		this.prefs.setLastTimeDisplayed(new Date());
		d.b.a.a dialog = new d.b.a.a(this.activity);
		dialog.c(false);
		dialog.g("Help us improve this app.");
		dialog.d("Are you happy with Screen Resizer?");
		dialog.c(true);
		dialog.f("Yes", new d.b.a.a.e_2() {
			@Override
			public final void onClick(View view) {
				ScreenResizerKt.logEvent(RatingPrompt.this.activity, "rate_isHappy", null);
				RatingPrompt.this.showReviewDialog();
			}
		});
		dialog.e("No", new d.b.a.a.d_2() {
			@Override
			public final void onClick(View view) {
				ScreenResizerKt.logEvent(RatingPrompt.this.activity, "rate_notHappy", null);
				// Declining once disables every later prompt, because isEligibleForRating returns
				// false as soon as ask-again is false.
				RatingPrompt.this.prefs.setAskAgain(false);
				RatingPrompt.this.showFeedbackDialog();
			}
		});
		dialog.h();
	}

	private final void showFeedbackDialog() {
		d.b.a.a dialog = new d.b.a.a(this.activity);
		dialog.c(false);
		dialog.g("Sorry to hear this!");
		dialog.d("Would you mind telling us what we can improve?");
		dialog.c(true);
		dialog.f("Leave us feedback", new d.b.a.a.e_2() {
			@Override
			public final void onClick(View view) {
				ScreenResizerKt.logEvent(RatingPrompt.this.activity, "rate_leave_feedback", null);
				RatingPrompt.this.sendFeedbackEmail();
			}
		});
		dialog.e("Cancel", new d.b.a.a.d_2() {
			@Override
			public final void onClick(View view) {
				ScreenResizerKt.logEvent(RatingPrompt.this.activity, "rate_unhappy_no_feedback", null);
			}
		});
		dialog.h();
	}

	private final void showReviewDialog() {
		d.b.a.a dialog = new d.b.a.a(this.activity);
		dialog.c(false);
		dialog.g("That's good to hear!");
		dialog.d("Would you mind leaving us a review?");
		dialog.c(true);
		dialog.f("Review this app", new d.b.a.a.e_2() {
			@Override
			public final void onClick(View view) {
				ScreenResizerKt.logEvent(RatingPrompt.this.activity, "rate_reviewed", null);
				// Rated is saved before the store launches, so it stays set even if the launch
				// does not succeed.
				RatingPrompt.this.prefs.setRated(true);
				RatingPrompt.this.openStorePage();
			}
		});
		dialog.e("Cancel", new d.b.a.a.d_2() {
			@Override
			public final void onClick(View view) {
				ScreenResizerKt.logEvent(RatingPrompt.this.activity, "rate_no_review", null);
			}
		});
		dialog.h();
	}

	private final void openStorePage() {
		Uri listingUri = Uri.parse("market://details?id=" + this.activity.getPackageName());
		Intent storeIntent = new Intent(Intent.ACTION_VIEW, listingUri);
		// NO_HISTORY keeps the store screen off the back stack, while NEW_DOCUMENT with
		// MULTIPLE_TASK opens it in its own task.
		storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			this.activity.startActivity(storeIntent);
		} catch (ActivityNotFoundException e) {
			this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
		}
	}

	private final void sendFeedbackEmail() {
		// SENDTO with a mailto URI limits handlers to email apps, and the chooser lets the user
		// pick one.
		Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
		this.activity.startActivity(Intent.createChooser(feedbackIntent, "Send feedback by email..."));
	}

	/**
	 * Every check runs without short-circuiting so that each failing reason is logged, except a
	 * false ask-again, which returns at once. For example, 5 root uses, 12 days installed, 2
	 * displays, last shown 40 days ago and not rated gives true. Being last shown exactly 30 days
	 * ago fails, because the gap must exceed 30 days.
	 */
	public final boolean isEligibleForRating() {
		boolean eligible = true;
		if (this.prefs.getRootUsedCount() < 3) {
			ScreenResizerKt.logEvent(this.activity, "rate_failed_rootUsedSuccess", null);
			eligible = false;
		}
		if (this.prefs.getDaysSinceInstall() < 10) {
			ScreenResizerKt.logEvent(this.activity, "rate_failed_daysSinceInstall", null);
			eligible = false;
		}
		if (this.prefs.getTimesDisplayed() > 4) {
			ScreenResizerKt.logEvent(this.activity, "rate_failed_TimesDisplayed", null);
			eligible = false;
		}
		Date lastDisplayed = this.prefs.getLastTimeDisplayed();
		if (lastDisplayed != null && ScreenResizerKt.daysBetween(lastDisplayed, new Date()) <= 30) {
			ScreenResizerKt.logEvent(this.activity, "rate_failed_lastTimeDisplayed", null);
			eligible = false;
		}
		if (this.prefs.hasRated()) {
			ScreenResizerKt.logEvent(this.activity, "rate_failed_hasRated", null);
			eligible = false;
		}
		if (!this.prefs.isAskAgain()) {
			ScreenResizerKt.logEvent(this.activity, "rate_failed_dont_askAgain", null);
			return false;
		}
		return eligible;
	}
}
