/*
 * Walks the rating prompt through RatingPrefs and RatingPrompt. A happy user ends on the market
 * page and is marked as rated, while an unhappy one is offered a mail chooser and is then no
 * longer eligible. Each single rule can block the prompt on its own. makeEligible puts each value
 * exactly at its limit, so moving one value by one step tips the result.
 */
package itdo.at.screenresizer

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RatingTest {
    @Test
    fun happyUserAfterAConfirmedResizeReviews() {
        val activity = applyResize()
        val prefs = RatingPrefs(activity)
        prefs.makeEligible()
        // Eligibility is set before Accept, so accepting the resize is what shows the happiness
        // prompt.
        latestDialog().press(BUTTON_POSITIVE)

        val happy = latestDialog()
        assertEquals("Are you happy with Screen Resizer?", happy.message())
        // makeEligible left timesDisplayed at 4, so 5 shows that one display was counted, and
        // lastTimeDisplayed was moved to today.
        assertEquals(5, prefs.timesDisplayed)
        assertEquals(0, prefs.lastTimeDisplayed.daysBetween(java.util.Date()))
        happy.press(BUTTON_POSITIVE)
        assertEquals("Would you mind leaving us a review?", latestDialog().message())
        latestDialog().press(BUTTON_POSITIVE)
        assertTrue(prefs.hasRated())
        assertEquals("market://details?id=at.itdo.screenresizer", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun unhappyUserIsOfferedFeedbackAndNeverAskedAgain() {
        val activity = launch().get()
        val prefs = RatingPrefs(activity)
        prefs.makeEligible()
        val prompt = RatingPrompt(activity, prefs)
        // Here the prompt is asked for directly, with no resize before it.
        prompt.promptIfEligible()
        latestDialog().press(BUTTON_NEGATIVE)
        assertEquals("Would you mind telling us what we can improve?", latestDialog().message())
        latestDialog().press(BUTTON_POSITIVE)

        // The mail intent arrives wrapped in a chooser, so it is read from EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertFalse(prompt.isEligibleForRating)
    }

    @Test
    fun eachRuleAloneBlocksThePrompt() {
        val activity = launch().get()
        val prefs = RatingPrefs(activity)
        val prompt = RatingPrompt(activity, prefs)
        // Index 0 changes nothing and must stay eligible. Each other rule moves one value one step
        // past makeEligible: 3 to 2 root uses, 10 to 9 days since install, 4 to 5 displays, and 31
        // to 30 days since the last display. The last two mark the user as rated and turn off
        // asking again.
        val rules = listOf<RatingPrefs.() -> Unit>(
            {},
            { rootUsedCount = 2 },
            { setInstallDate(daysAgo(9)) },
            { timesDisplayed = 5 },
            { setLastTimeDisplayed(daysAgo(30)) },
            { setRated(true) },
            { setAskAgain(false) },
        )
        rules.forEachIndexed { index, rule ->
            activity.getPreferences(0).edit().clear().commit()
            prefs.makeEligible()
            prefs.rule()
            // The message carries the index, so a failure names the rule that misbehaved.
            assertEquals("rule $index", index == 0, prompt.isEligibleForRating)
        }
    }
}
