/*
 * Plays the mediation host around the myTarget adapter under Robolectric and prints what the
 * adapter reports, running the same helpers that MyTargetAdapterTest calls from this package.
 * startHost resets the host's static state. The adapter is then set up, and banners of several
 * sizes are requested, clicked and disposed. After that an interstitial and a rewarded ad are each
 * loaded, shown, tapped and closed. The stub SDK answers loads, and the agents do their work,
 * through tasks posted to the main Looper, so each step runs idle() before its results are read.
 */
package com.cleversolutions.adapters.mytarget

import android.app.Activity
import android.os.Looper
import android.util.Size
import android.view.ViewGroup
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.MediationBannerAgent
import com.cleversolutions.ads.mediation.MediationInfo
import com.my.target.ads.MyTargetView
import com.my.target.common.MyTargetManager
import com.my.target.common.MyTargetPrivacy.*
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the tasks queued on the main Looper, where the stub SDK's load answers and the agents'
 * request and destroy work wait; without it, reports and views are still empty when read.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The host's start: an activity, its context for the adapters, default settings. */
fun startHost() {
    // The CAS fields are static, so each start replaces them; otherwise settings, metadata or
    // targeting from an earlier test would carry over into the next.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // The adapter and its agents take their context and activity from here; MyTargetAdapterTest
    // checks that MyTargetManager is started with this context.
    CAS.contextService = CAS.ContextService(activity.applicationContext, activity)
    CAS.settings = CAS.Settings()
    // The metadata map is final, so it is emptied rather than replaced.
    CAS.metadata.clear()
    CAS.targetingOptions = CAS.TargetingOptions()
}

/**
 * Sets the size before requesting, since the banner picks its slot and ad size from it. The method
 * then idles so the posted load answer arrives, and returns the agent's view, or null when no view
 * was made, for example on a wrong size or no fill.
 */
fun requestBanner(banner: MediationBannerAgent, width: Int, height: Int): MyTargetView? {
    banner.size = Size(width, height)
    banner.requestAd()
    idle()
    return banner.view as MyTargetView?
}

/** Shows a loaded full-screen ad, then plays the user's tap and close. */
fun showTapClose(agent: MediationAgent) {
    agent.showAd()
    idle()
    // The dialog opened by the stub ad's show(); its content's only child is the view whose click
    // reports a tap.
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
    // Dialog dismiss and show listeners are delivered as main-thread messages, so the idle after
    // it lets the close (and, for a rewarded ad, the reward) reach the agent.
    dialog.dismiss()
    idle()
}

/** The example: plays the host and prints what the adapter reports (see the README). */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        startHost()
        // Going by MyTargetAdapterTest, ccpaStatus 2 gives CCPA consent true, userConsent 2 gives
        // false, and taggedAudience 1 gives age restricted true.
        CAS.settings.apply { debugMode = true; ccpaStatus = 2; userConsent = 2; taggedAudience = 1 }
        // Metadata wins over settings: MT_gdpr "1" turns GDPR consent to true despite userConsent
        // 2.
        CAS.metadata["MT_gdpr"] = "1"
        CAS.targetingOptions.apply { age = 30; gender = 1 }
        val adapter = MyTargetAdapter()
        val info = MediationInfo(false, JSONObject("""{"banner_SlotID":7250,"inter_SlotID":10138,"reward_SlotID":45101}"""))
        adapter.prepareSettings(info)
        adapter.initMain()
        println("loading mode ${info.loadingMode}, initialized ${adapter.initialized}, debug ${MyTargetManager.debugMode}, " +
                "CCPA $ccpaUserConsent, GDPR $userConsent, age restricted $userAgeRestricted")
        adapter.onDebugModeChanged(false)
        println("debug ${MyTargetManager.debugMode}, version ${adapter.getRequiredVersion()}, SDK ${adapter.getVersionAndVerify()}")

        val banner = adapter.initBanner(info)
        fun request(width: Int, height: Int) = println("banner ${width}x$height: " + requestBanner(banner, width, height)
            ?.run { "slot $slotId, ${adSize.width}x${adSize.height}, age ${customParams.age}, gender ${customParams.gender}" } ?: "no view")
        // The test expects slot 7250 at 320x50 with age 30 and gender 1. A repeat request of the
        // same size gives back the same view and reports "loaded" again.
        request(320, 50)
        banner.view?.performClick()
        request(320, 50)
        banner.disposeAd()
        request(320, 300)
        println("banner reports ${banner.reports}")

        // Both slot ids are above 0, so the stub loads succeed.
        for (agent in listOf(adapter.initInterstitial(info), adapter.initRewarded(info))) {
            agent.requestAd()
            idle()
            println("${agent.javaClass.simpleName}: ${agent.reports}, ready ${agent.isAdReady}, cached ${agent.isAdCached}")
            showTapClose(agent)
            println("shown, tapped, closed: ${agent.reports}, ready ${agent.isAdReady}")
        }
    }
}
