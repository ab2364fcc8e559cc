/*
 * Covers the resize flow on a rooted device. Accept counts one root use, while letting the
 * 10-second timer expire restores zero margins and closes the dialog without counting a use. Back
 * walks from the margin screen to the first screen, from the preview to the margins with a reset,
 * and finally out of the app.
 */
package itdo.at.screenresizer

import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import at.itdo.screenresizer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResizeTest {
    @Test
    fun applyResizesAndAcceptCountsTheResize() {
        val activity = applyResize()
        assertEquals(4, activity.flipper().displayedChild)
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("The screen will be reset automatically in 10 Seconds if not accepted.", dialog.message())
        assertEquals(0, RatingPrefs(activity).rootUsedCount)
        dialog.press(BUTTON_POSITIVE)
        assertEquals(1, RatingPrefs(activity).rootUsedCount)
    }

    @Test
    fun notAcceptedWithinTenSecondsReverts() {
        val activity = applyResize()
        // The revert timer runs on a real thread, so only awaitOverscan's real-time wait of up to
        // 15 s covers its 10 s delay; idling the main looper afterwards settles the dismissed
        // dialog.
        awaitOverscan("0,0,0,0")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(latestDialog().isShowing)
        assertEquals(0, RatingPrefs(activity).rootUsedCount)
    }

    @Test
    fun backStepsThroughTheScreens() {
        val activity = launchRooted()
        idleFor(4)
        activity.onBackPressed()
        assertEquals(1, activity.flipper().displayedChild)

        activity.preview("10", "20", "30", "40")
        // Writing non-zero margins straight to the file makes the later wait for 0,0,0,0 prove
        // that back from the preview ran a reset.
        overscanFile.writeText("5,5,5,5")
        activity.onBackPressed()
        assertEquals(2, activity.flipper().displayedChild)
        awaitOverscan("0,0,0,0")

        activity.click(R.id.previewButton)
        activity.click(R.id.applyButton)
        latestDialog().press(BUTTON_POSITIVE)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
