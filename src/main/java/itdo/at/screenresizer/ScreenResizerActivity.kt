/*
 * Runs a flow where the user enters left, top, right and bottom margins, previews them and applies
 * a display resize. Pages change by stepping a ViewFlipper forward and back. onCreate builds the
 * rating helpers, hides the system bars and starts ad loading once the ads SDK reports ready, but
 * only when the rating prompt is not eligible. onPostCreate then wires the buttons and schedules
 * the first page change after four seconds. The interstitial, its load start time and adTriggered
 * are shared by the button handlers and the ad listener, which loads a new ad each time one is
 * closed.
 */
package itdo.at.screenresizer

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

import at.itdo.screenresizer.R

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Date

import itdo.at.screenresizer.noroot.NoRootLauncher

class ScreenResizerActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate and given its listener in onPostCreate, so every handler that touches
     * it relies on onCreate having run first.
     */
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Set to true only by the next button; onAdLoaded reports its negation, so "loadedInTime" is
     * "true" when a load finished before the user pressed next.
     */
    private var adTriggered: Boolean = false
    private lateinit var dataStore: RatingPrefs
    private lateinit var rateAppModule: RatingPrompt

    /**
     * Stamped each time an interstitial load begins, at SDK init and after a close, and read to
     * compute loadingTime and timeSinceAdLoad in seconds.
     */
    private lateinit var interstitialAdLoadStart: Date

    /**
     * Created with no looper argument, so it posts to the thread that constructs the activity,
     * which is the main thread here.
     */
    private val handler = Handler()

    /**
     * promptIfEligible is called before the counter and date are written, so it sees the stored
     * values from before this resize.
     */
    private fun recordResizeCompleted() {
        rateAppModule.promptIfEligible()

        dataStore.rootUsedCount = dataStore.rootUsedCount + 1
        dataStore.setLastRequestDate(Date())
    }

    /**
     * Read from sharedPreferences.
     * @return is this the first time the app is launched from this system
     */
    private fun isFirstLaunch(): Boolean {
        // Because the flag is written on the first call, only the first call for an install
        // returns true; a second call in the same launch already returns false.
        val sharedPreferences = getSharedPreferences("startedOnce", MODE_PRIVATE)
        return if (sharedPreferences.getBoolean("started", false)) {
            // return not first start
            false
        } else {
            // first start: store the flag so later launches return false
            val editor = sharedPreferences.edit()
            editor.putBoolean("started", true)
            editor.apply()

            true
        }
    }

    /**
     * Swallows every failure: AppException goes to handleNoRoot and any other Throwable to
     * Crashlytics. Callers such as onBackPressed therefore always continue with their page change.
     */
    private fun runAutoResetScreen() {
        try {
            resetOverscan()
            logEvent(this, "autoResetScreen_success")
        } catch (e: AppException) {
            handleNoRoot(e)
        } catch (t: Throwable) {
            t.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    /**
     * A new request is built for every load, with the same fixed keyword list each time.
     */
    private fun buildAdRequest(): AdRequest {
        return AdRequest.Builder()
            .addKeyword("Mobile legends")
            .addKeyword("Gaming")
            .addKeyword("gamer")
            .addKeyword("Mobile game")
            .addKeyword("Mobile games")
            .addKeyword("broken screen")
            .addKeyword("screen repair")
            .addKeyword("old smartphone")
            .addKeyword("root")
            .addKeyword("cheat")
            .addKeyword("cheats")
            .build()
    }

    private fun createAdListener(): AdListener {
        return object : AdListener() {
            override fun onAdClicked() {
                logEvent(
                    this@ScreenResizerActivity,
                    "adClicked"
                )
            }

            override fun onAdClosed() {
                logEvent(
                    this@ScreenResizerActivity,
                    "adClosed"
                )
                // The start time is reset before the reload so loadingTime in onAdLoaded measures
                // this new load, not the first one.
                interstitialAdLoadStart = Date()
                interstitialAd.loadAd(buildAdRequest())
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                logEvent(
                    this@ScreenResizerActivity,
                    "adFailedToLoad"
                )
            }

            override fun onAdLeftApplication() {
                logEvent(
                    this@ScreenResizerActivity,
                    "adLeftApp"
                )
            }

            override fun onAdLoaded() {
                logEvent(
                    this@ScreenResizerActivity,
                    "adLoaded",
                    Bundle().apply {
                        putString("loadedInTime", (!adTriggered).toString())
                        putLong("loadingTime", secondsBetween(interstitialAdLoadStart, Date()) )
                    })
            }

            override fun onAdOpened() {
                logEvent(
                    this@ScreenResizerActivity,
                    "adOpened"
                )
            }
        }
    }

    /**
     * Empty, non-numeric or out-of-range text gives 0, while a leading minus parses: "12a" gives 0
     * and "-5" gives -5. The other three read methods use the same rule.
     */
    private fun readBottomInput(): Int {
        return findViewById<TextInputEditText>(R.id.bottomInput).text.toString().toIntOrNull()
            ?: 0
    }

    private fun readLeftInput(): Int {
        return findViewById<TextInputEditText>(R.id.leftInput)
            .text.toString().toIntOrNull() ?: 0
    }

    private fun readRightInput(): Int {
        return findViewById<TextInputEditText>(R.id.rightInput).text.toString().toIntOrNull() ?: 0
    }

    /**
     * On API 23 and up this reads the stable bottom inset. Below that it subtracts the usable
     * height from the real height and never returns less than 0, for example 1920 − 1794 = 126.
     */
    private fun getNavigationBarHeight(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val insets = window.decorView.rootWindowInsets
            return insets.stableInsetBottom
        } else {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // The usable height must be copied out here because getRealMetrics overwrites the same
            // metrics object.
            val usableHeight = metrics.heightPixels
            windowManager.defaultDisplay.getRealMetrics(metrics)
            val realHeight = metrics.heightPixels
            return if (realHeight > usableHeight)
                realHeight - usableHeight
            else
                0
        }
    }

    /**
     * On API 23 and up this uses the top system window inset. Older versions use the top of the
     * visible display frame, which is 0 while the status bar is hidden.
     */
    fun getStatusBarHeight(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val windowInsets = window.decorView.rootWindowInsets
            return windowInsets.systemWindowInsetTop
        }
        val visibleRect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(visibleRect)
        return visibleRect.top
    }

    private fun readTopInput(): Int {
        return findViewById<TextInputEditText>(R.id.topInput).text.toString().toIntOrNull() ?: 0
    }

    /**
     * Logs two analytics events, the second carrying the exception message, and then records the
     * exception in Crashlytics.
     */
    private fun handleNoRoot(e: AppException) {
        Log.e("Technical", "Root not available", e)
        logEvent(
            this@ScreenResizerActivity,
            "NoRoot"
        )
        logEvent(
            this,
            "NoRootException",
            Bundle().apply {
                putString("ex", e.message)
            }
        )
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    /**
     * Moves to the next page and restores the system bars before requesting the resize. An
     * AppException from here reaches the apply handler, and resize_success is logged only when the
     * call returns.
     */
    private fun performResize(
        left: Int,
        right: Int,
        top: Int,
        bottom: Int
    ) {
        findViewById<ViewFlipper>(R.id.viewFlipper).showNext()
        showSystemUiFlags()
        showResizeConfirmation(this, left, right, top, bottom, true) {
            // runOnUiThread makes recordResizeCompleted run on the main thread whichever thread
            // invokes the callback.
            runOnUiThread {
                recordResizeCompleted()
            }
        }

        logEvent(
            this@ScreenResizerActivity,
            "resize_success"
        )
    }

    private fun updateUsableSpaceIndicator() {
        val topInset = this.getStatusBarHeight()
        val bottomInset = getNavigationBarHeight()
        // Copies the current ConstraintLayout params so the view keeps its constraints and only
        // its top and bottom margins change to the bar heights.
        val params =
            ConstraintLayout.LayoutParams(
                findViewById<ConstraintLayout>(R.id.usable_space_indicator).layoutParams as ConstraintLayout.LayoutParams
            )
                .apply {
                    topMargin = topInset
                    bottomMargin = bottomInset
                }
        findViewById<ConstraintLayout>(R.id.usable_space_indicator).apply {
            layoutParams = params
            invalidate()
            rootView.invalidate()
        }
    }

    private fun updateUnusableSpaceIndicator() {
        // Fresh full-size params inset by the typed margins, so the remaining box shows the area
        // the resize would leave; left 40 and top 0 shift only the left edge.
        val params =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)


        params.apply {
            leftMargin = readLeftInput()
            topMargin = readTopInput()
            rightMargin = readRightInput()
            bottomMargin = readBottomInput()
        }

        findViewById<ConstraintLayout>(R.id.unusable_space_indicator).apply {
            layoutParams = params
            invalidate()
            rootView.invalidate()
        }
    }

    private fun recordFirstLaunch() {
        // The install date is written once and never overwritten by later launches.
        if (!dataStore.hasInstallDate()) {
            dataStore.setInstallDate(Date())
        }
    }

    override fun onBackPressed() {

        // Back depends on the page shown: page 1 ignores it, page 4 closes the activity, page 3
        // undoes the preview, and any other page steps back. super.onBackPressed is never called.
        when (findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild) {
            1 -> {
            }
            4 -> {
                logEvent(
                    this@ScreenResizerActivity,
                    "backFromDone"
                )

                finish()
            }
            3 -> {
                // Leaving the preview runs the automatic reset first, so the screen returns to its
                // normal size before the input page is shown again.
                runAutoResetScreen()
                logEvent(this@ScreenResizerActivity, "backFromPreview")
                findViewById<ViewFlipper>(R.id.viewFlipper).showPrevious()
                showSystemUiFlags()
            }
            else -> findViewById<ViewFlipper>(R.id.viewFlipper).showPrevious()
        }

    }

    /**
     * Immersive sticky lets a swipe reveal the bars only briefly. The LAYOUT flags keep content
     * sized as if the bars were hidden, so the layout does not jump when they reappear.
     */
    @SuppressLint("InlinedApi")
    private fun hideSystemUiFlags() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    }

    private fun showSystemUiFlags() {
        // SYSTEM_UI_FLAG_VISIBLE and View.VISIBLE are both 0, so this line makes the decor view
        // visible and the next one clears every system UI flag.
        window.decorView.visibility =
            View.SYSTEM_UI_FLAG_VISIBLE
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_VISIBLE

    }




    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val hiddenState = newConfig.hardKeyboardHidden
        // Any keyboard state other than yes or no returns before the toast, so no message is
        // shown.
        val hiddenString = when (hiddenState) {
            Configuration.HARDKEYBOARDHIDDEN_YES -> "keyboard hidden"
            Configuration.HARDKEYBOARDHIDDEN_NO -> "keyboard visible"
            else -> return
        }

        Toast.makeText(this, hiddenString, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The preferences must exist before RatingPrompt, which receives them.
        dataStore = RatingPrefs(this)
        rateAppModule = RatingPrompt(this, dataStore)

        setContentView(R.layout.activity_screen_resizer)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.hide()

        // Called after setContentView so the flags apply to the installed decor view.
        hideSystemUiFlags()

        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        MobileAds.initialize(this, object : OnInitializationCompleteListener{
            override fun onInitializationComplete(status: InitializationStatus?) {
                // Ads load only when the rating prompt is not eligible, so an eligible user sees
                // no banners and no interstitial.
                if (!rateAppModule.isEligibleForRating()) {
                    interstitialAd.loadAd(buildAdRequest())
                    interstitialAdLoadStart = Date()
                    findViewById<AdView>(R.id.adView).loadAd(buildAdRequest())
                    findViewById<AdView>(R.id.secondAdView).loadAd(buildAdRequest())
                }
            }

        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // On the very first launch, the screen is reset automatically before anything else
        // happens.
        if (isFirstLaunch()) {
            runAutoResetScreen()
        }

        // Leaves the first page after 4000 ms and restores the system bars for the input page.
        handler.postDelayed({
            findViewById<ViewFlipper>(R.id.viewFlipper).showNext()

            showSystemUiFlags()
        },4000)

        recordFirstLaunch()



        // The listener is attached here, after onCreate created the interstitial; a load started
        // by the init callback still reports to it.
        interstitialAd.adListener = createAdListener()

        findViewById<AppCompatButton>(R.id.previewButton).setOnClickListener {
            logEvent(this,"preview")

            hideKeyboard(this)
            findViewById<ViewFlipper>(R.id.viewFlipper).showNext()
            // The indicators are sized after showNext, so they use the values typed on the page
            // being left.
            updateUnusableSpaceIndicator()
            updateUsableSpaceIndicator()

            // The bars are hidden during the preview so the indicators are drawn over the full
            // screen.
            hideSystemUiFlags()
        }
        findViewById<AppCompatButton>(R.id.applyButton).setOnClickListener {

            logEvent(
                this@ScreenResizerActivity,
                "apply_resize"
            )

            // The four values are read at the moment of the click, with unparsable text applied as
            // 0.
            try {
                performResize(
                    readLeftInput(),
                    readRightInput(),
                    readTopInput(),
                    readBottomInput()
                )
            } catch (e: AppException) {
                logEvent(
                    this@ScreenResizerActivity,
                    "ShowNoRootActivity"
                )
                // Only a loaded interstitial can be shown, so an ad still loading is skipped.
                // NoRootLauncher starts in both branches.
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                    logEvent(
                        this@ScreenResizerActivity,
                        "adShownSecondTry"
                    )
                } else {
                    Log.d("ADSERVICE", "The interstitial wasn't loaded yet.")
                    logEvent(
                        this@ScreenResizerActivity,
                        "couldNotShowAdAgain"
                    )
                }
                NoRootLauncher.start(this@ScreenResizerActivity)
            }
        }

        this.findViewById<TextView>(R.id.policyLink).setOnClickListener {
            logEvent(
                this@ScreenResizerActivity,
                "open_policy"
            )
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://www.app-developer.example/privacy_policy_screen_resizer.html")
                )
            )
        }

        this.findViewById<Button>(R.id.nextButton).setOnClickListener {
            // Marked before the load check, so a load that completes later reports loadedInTime as
            // false.
            adTriggered = true
            if (interstitialAd.isLoaded) {
                interstitialAd.show()
                logEvent(
                    this@ScreenResizerActivity,
                    "adShown",
                    Bundle().apply {
                        putLong("timeSinceAdLoad", secondsBetween(interstitialAdLoadStart, Date()))
                    }
                )
            } else {
                Log.d("ADSERVICE", "The interstitial wasn't loaded yet.")

                logEvent(
                    this@ScreenResizerActivity,
                    "couldNotShowAd"
                )
            }

            // The page advances whether or not the ad was shown.
            findViewById<ViewFlipper>(R.id.viewFlipper).showNext()
        }
    }
}
