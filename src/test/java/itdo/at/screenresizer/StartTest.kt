/*
 * Checks a first launch on a rooted device: a fullscreen splash at child 0 and a recorded install
 * date, then after 4 s the first screen with the system UI flags cleared. It also checks that the
 * overscan reset from the first launch is not repeated by a later launch.
 */
package itdo.at.screenresizer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Collects the text of every TextView depth first; EditText and Button extend TextView, so
     * their text is included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun startShowsSplashThenFirstScreenAndResetsOnce() {
        val activity = launchRooted()
        assertEquals(0, activity.flipper().displayedChild)
        assertNotEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN)
        assertTrue(RatingPrefs(activity).hasInstallDate())

        idleFor(4)
        assertEquals(1, activity.flipper().displayedChild)
        assertEquals(0, activity.window.decorView.systemUiVisibility)
        // This text is only printed, not asserted.
        println("The screen after the splash shows: " + texts(activity.flipper().currentView).joinToString(" | "))

        // A later launch leaves the user's resize as it is.
        runRootCommands("wm overscan 10,20,30,40")
        // runRootCommands waits for its shell to exit, so the file already holds 10,20,30,40
        // before this second launch.
        launch()
        assertEquals("10,20,30,40", overscanFile.readText().trim())
    }
}
