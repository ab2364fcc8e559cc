/*
 * Covers the screens around a resize. It checks the policy link's view intent, the interstitial
 * that Next shows and then reloads, and the preview's layout with invalid or empty margins taken
 * as 0. It also checks whether ads are requested depending on rating eligibility, and that a
 * hardware keyboard change shows a toast while keeping the same activity. The ad checks read
 * AdView backgrounds and the private interstitialAd field.
 */
package itdo.at.screenresizer

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import at.itdo.screenresizer.R
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun policyLinkOpensThePolicyPage() {
        val activity = launch().get()
        idleFor(4)
        activity.click(R.id.policyLink)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://www.app-developer.example/privacy_policy_screen_resizer.html", intent.dataString)
    }

    @Test
    fun nextShowsTheLoadedInterstitialThenTheMargins() {
        val activity = launch().get()
        idleFor(4)
        val interstitial = activity.field<InterstitialAd>("interstitialAd")
        // After idleFor(4), the load posted to the main looper has run.
        assertTrue(interstitial.isLoaded)
        activity.click(R.id.nextButton)
        // show() used up the loaded ad, and Next went straight to the margins screen, child 2.
        assertFalse(interstitial.isLoaded)
        assertEquals(2, activity.flipper().displayedChild)
        // One more second runs the new load, so the interstitial is ready again after being shown.
        idleFor(1)
        assertTrue(interstitial.isLoaded)
    }

    @Test
    fun previewShowsTheMarginsAndTheBars() {
        val activity = launch().get()
        // "x" and empty text both come out as 0 margins in the assert below.
        activity.preview("12", "x", "7", "")
        assertEquals(3, activity.flipper().displayedChild)
        // The preview sets the fullscreen flag on the decor view.
        assertNotEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN)
        val unusable = activity.findViewById<View>(R.id.unusable_space_indicator).layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(12, 0, 7, 0), listOf(unusable.leftMargin, unusable.topMargin, unusable.rightMargin, unusable.bottomMargin))
        val usable = activity.findViewById<View>(R.id.usable_space_indicator).layoutParams as ConstraintLayout.LayoutParams
        val insets = activity.window.decorView.rootWindowInsets
        // The usable-space indicator's margins follow the window insets: the top from the system
        // window inset and the bottom from the stable inset.
        assertEquals(insets.systemWindowInsetTop, usable.topMargin)
        assertEquals(insets.stableInsetBottom, usable.bottomMargin)
    }

    /**
     * Lists whether the interstitial is loaded and whether each of the two banners got a
     * ColorDrawable, which AdView sets only in loadAd.
     */
    private fun adsRequested(activity: android.app.Activity): List<Boolean> =
        listOf(activity.field<InterstitialAd>("interstitialAd").isLoaded) +
            listOf(R.id.adView, R.id.secondAdView).map { activity.findViewById<AdView>(it).background is ColorDrawable }

    @Test
    fun adsLoadOnlyWhenTheUserIsNotEligibleForRating() {
        val first = launch().get()
        idleFor(1)
        assertEquals(listOf(true, true, true), adsRequested(first))

        // Eligibility is written through the first activity's preferences, so the second launch
        // reads it at start.
        RatingPrefs(first).makeEligible()
        val eligible = launch().get()
        idleFor(1)
        assertEquals(listOf(false, false, false), adsRequested(eligible))
    }

    @Test
    fun hardwareKeyboardChangesShowAToast() {
        val controller = launch()
        val activity = controller.get()
        for ((hidden, text) in listOf(Configuration.HARDKEYBOARDHIDDEN_NO to "keyboard visible", Configuration.HARDKEYBOARDHIDDEN_YES to "keyboard hidden")) {
            controller.configurationChange(Configuration(activity.resources.configuration).apply { hardKeyboardHidden = hidden })
            // assertSame shows the activity was kept; Robolectric's configurationChange recreates
            // it unless the manifest declares that it handles the change.
            assertSame(activity, controller.get())
            assertEquals(text, ShadowToast.getTextOfLatestToast())
        }
    }
}
