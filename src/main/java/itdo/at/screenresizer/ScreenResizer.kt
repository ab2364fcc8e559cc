/*
 * Changes or restores the usable screen area by running wm overscan in a root shell, and confirms
 * each change with a dialog. showResizeConfirmation applies the new margins at once, then either
 * calls onConfirm straight away or shows an Accept dialog and starts a Timer that restores the
 * margins after 10 seconds. An AtomicBoolean shared by the Accept listener and the timer thread
 * lets only the first of them act. Every root command goes through runRootCommands, where an
 * IOException from starting su becomes AppException. The rest are small helpers for the keyboard,
 * date spans and Firebase Analytics events.
 */
package itdo.at.screenresizer

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.DataOutputStream
import java.io.IOException
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

fun hideKeyboard(activity: Activity) {
    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    var view = activity.currentFocus
    // With nothing focused, a new unattached View stands in, so windowToken is never read from a
    // null view.
    if (view == null) {
        view = View(activity)
    }
    inputManager.hideSoftInputFromWindow(
        view.windowToken,
        0
    )
}

fun resetOverscan() {
    // Goes through su like any other command, so on a device without root it throws AppException,
    // which the timer's revert catches and logs.
    runRootCommands("wm overscan reset")
}

/**
 * Example: left 10, right 30, top 20, bottom 40 runs "wm overscan 10,20,30,40". If runRootCommands
 * throws, it does so before any dialog or timer exists, and onConfirm is not called.
 */
fun showResizeConfirmation(
    context: Context,
    left: Int,
    right: Int,
    top: Int,
    bottom: Int,
    withConfirmation: Boolean,
    onConfirm: () -> Unit
) {
    // Values go in left, top, right, bottom order, which differs from the parameter order.
    val command = String.format("wm overscan %s,%s,%s,%s", left, top, right, bottom)
    // The overscan is applied before the dialog appears, so the timer below has something to
    // revert.
    runRootCommands(command)
    // Set once, by the accept or by the timer's revert, whichever comes first.
    val decided = AtomicBoolean(false)
    val alertDialogBuilder = AlertDialog.Builder(context)
    alertDialogBuilder.setTitle("Confirm change")
    alertDialogBuilder.setMessage("The screen will be reset automatically in 10 Seconds if not accepted.")

    // Dismissing by cancel leaves decided false, so the timer still resets the screen.
    alertDialogBuilder.setCancelable(true)

    alertDialogBuilder.setPositiveButton("Accept", object : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            // Once the timer has reverted, a late Accept returns here without logging, so
            // onConfirm never follows a revert.
            if (!decided.compareAndSet(false, true)) return
            val bundle = Bundle()
            bundle.putString("command", command)
            logEvent(context, "ResizeConfirmed", bundle)
            onConfirm.invoke()
        }
    })
    if (withConfirmation) {
        val alertDialog: AlertDialog = alertDialogBuilder.create()
        alertDialog.show()

        // Reverts the overscan change if it was not accepted within 10 seconds
        val t = Timer()
        // java.util.Timer runs this task on its own background thread, not the UI thread, 10000 ms
        // after scheduling; dismiss() and the root shell are called from that thread.
        t.schedule(object : TimerTask() {
            override fun run() {
                if (decided.compareAndSet(false, true)) {
                    val bundle = Bundle()
                    bundle.putString("command", command)
                    logEvent(context, "ResizeNotConfirmed", bundle)
                    alertDialog.dismiss()
                    // A device without su is logged as failedToReset instead of throwing out of
                    // the timer thread.
                    try {
                        resetOverscan()
                    } catch (e: AppException) {
                        logEvent(context, "failedToReset")
                    }
                }
                // Cancelled on every path so the timer's thread ends after this single run.
                t.cancel()
            }
        }, 10000)
    } else {
        // Without confirmation the change stays and no revert is scheduled.
        onConfirm.invoke()
    }
}

/**
 * All commands run in one su shell. An IOException becomes AppException, and any other
 * failure becomes RuntimeException.
 */
fun runRootCommands(vararg cmds: String) {
    // Each command is written as one line to su's standard input, so a command must not contain a
    // newline of its own.
    try {
        // exec throws IOException when su cannot be started, which is the case turned into
        // AppException below.
        val p = Runtime.getRuntime().exec("su")
        val os = DataOutputStream(p.outputStream)
        for (command in cmds) {
            os.writeBytes(command + "\n")
        }
        // Ends the su shell after the last command.
        os.writeBytes("exit\n")
        os.flush()
        os.close()
        // Waits for the shell to end, then releases the process and its pipes.
        p.waitFor()
        p.destroy()
    } catch (e: IOException) {
        e.printStackTrace()
        System.err.println("No Root access ( Cannot execute su )")

        throw AppException("No root access")
    } catch (throwable: Throwable) {
        System.err.println("could not execute root command")
        throwable.printStackTrace()
        throw RuntimeException("Could not execute command", throwable)
    }
}

fun Date.daysBetween(other: Date): Int {
    // The order of the two dates does not matter, since the absolute difference is used.
    val diffInMillisec = Math.abs(other.time - this.time)

    // Partial days are dropped, so 36 hours gives 1.
    return TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS).toInt()
}

fun secondsBetween(oldDate: Date, newDate: Date): Long {
    val diffInMillisSecs = newDate.time - oldDate.time

    // Signed and truncated toward zero, so 1999 ms gives 1, and the result is negative when
    // newDate is earlier.
    return diffInMillisSecs / 1000
}

/**
 * A null bundle logs the event with no parameters.
 */
fun logEvent(context: Context, eventName: String, bundle: Bundle? = null) {
    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    mFirebaseAnalytics.logEvent(eventName, bundle)
}
