/*
 * Checks that Apply on a device without su opens NoRootActivity instead of resizing, that this
 * screen requests its banner, and that its close button finishes it.
 */
package itdo.at.screenresizer

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import at.itdo.screenresizer.R
import com.google.android.gms.ads.AdView
import itdo.at.screenresizer.noroot.NoRootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs on a device without root: a PATH with no su (see pom.xml). */
@RunWith(RobolectricTestRunner::class)
class NoRootTest {
    @Test
    fun applyWithoutRootOpensNoRootScreen() {
        val activity = launch().get()
        activity.preview("10", "20", "30", "40")
        activity.click(R.id.applyButton)

        // nextStartedActivity only takes the intent from Robolectric's record of started
        // activities; nothing is launched, so the test builds NoRootActivity from that intent
        // itself.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NoRootActivity::class.java.name, started.component!!.className)
        val noRoot = Robolectric.buildActivity(NoRootActivity::class.java, started).setup().get()
        // The AdView here gets a ColorDrawable background only from loadAd, so this shows the
        // banner was requested.
        assertTrue(noRoot.findViewById<AdView>(R.id.adView).background is ColorDrawable)
        noRoot.click(R.id.closeButton)
        // Runs the work posted to the main looper before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(noRoot.isFinishing)
    }
}
