/*
 * Shared helpers for the Robolectric tests: launching through the launcher intent, stepping
 * through the ViewFlipper screens, pressing dialog buttons, and preparing rating and resize
 * states. Root commands run as real processes that write overscanFile, so awaitOverscan polls in
 * real time, while idleFor and press only move Robolectric's main looper. launchRooted and
 * applyResize both wait for the overscan before returning, so tests built on them start from a
 * settled screen.
 */
package itdo.at.screenresizer

import android.app.Activity
import android.view.View
import android.widget.ViewFlipper
import androidx.appcompat.app.AlertDialog
import at.itdo.screenresizer.R
import java.io.File
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The device's overscan as the wm stand-in in stubs/ keeps it. */
val overscanFile = File("target/overscan")

/** Waits for the su shell that the app started to have set the overscan. */
fun awaitOverscan(expected: String) {
    // Polls every 50 ms for up to 15 s and treats a missing file as not yet matching. The final
    // assert reports the last content read, and readText throws if the file never appeared.
    val end = System.currentTimeMillis() + 15000
    while (overscanFile.takeIf { it.exists() }?.readText()?.trim() != expected && System.currentTimeMillis() < end) {
        Thread.sleep(50)
    }
    assertEquals(expected, overscanFile.readText().trim())
}

/** Starts the activity that the manifest names for the launcher, as Android's launcher does. */
fun launch(): ActivityController<Activity> {
    val context = org.robolectric.RuntimeEnvironment.getApplication()
    // The !! fails here when the manifest names no launcher activity.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup()
}

/**
 * Advances the looper clock and runs tasks posted with delays up to that point; threads outside
 * Robolectric, such as a Timer, are unaffected.
 */
fun idleFor(seconds: Long) = ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)

fun Activity.flipper(): ViewFlipper = findViewById(R.id.viewFlipper)

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** Past the splash and Next, the margins typed in, then Preview. */
fun Activity.preview(vararg margins: String) {
    // Four seconds clear the splash, the same wait StartTest uses before child 1 shows.
    idleFor(4)
    click(R.id.nextButton)
    // zip stops at the shorter list, so with fewer margins the later inputs keep their text;
    // margins go in left, top, right, bottom order.
    listOf(R.id.leftInput, R.id.topInput, R.id.rightInput, R.id.bottomInput).zip(margins).forEach { (id, text) ->
        findViewById<android.widget.EditText>(id).setText(text)
    }
    click(R.id.previewButton)
}

fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

fun AlertDialog.message(): String = findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

fun AlertDialog.press(which: Int) {
    getButton(which).performClick()
    // Idles the main looper so the click's posted work, such as a following dialog, is done before
    // the test reads it.
    shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** A private field of the activity, such as its interstitial. */
fun <T> Activity.field(name: String): T {
    // getDeclaredField searches only the activity's own class, not its superclasses, and throws
    // NoSuchFieldException when the name is absent.
    val field = javaClass.getDeclaredField(name)
    field.isAccessible = true
    @Suppress("UNCHECKED_CAST")
    return field.get(this) as T
}

/** Launches on the rooted device and waits for the first launch's overscan reset. */
fun launchRooted(): Activity {
    // Deleting the file first makes awaitOverscan wait for this launch's reset instead of
    // accepting a value left by an earlier test.
    overscanFile.delete()
    return launch().get().also { awaitOverscan("0,0,0,0") }
}

/**
 * Counts back from the current time in whole 24-hour days.
 */
fun daysAgo(days: Long) = java.util.Date(System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(days))

/** Just eligible for the rating prompt: each value at its limit. */
fun RatingPrefs.makeEligible() {
    rootUsedCount = 3
    setInstallDate(daysAgo(10))
    timesDisplayed = 4
    setLastTimeDisplayed(daysAgo(31))
}

/** On the rooted device, margins 10, 20, 30, 40 previewed and applied. */
fun applyResize(): Activity = launchRooted().apply {
    preview("10", "20", "30", "40")
    click(R.id.applyButton)
    awaitOverscan("10,20,30,40")
}
