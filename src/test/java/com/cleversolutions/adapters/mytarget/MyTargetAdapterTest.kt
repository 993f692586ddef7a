/*
 * Checks the myTarget adapter against the stub SDK under Robolectric, using the helpers from
 * Example. The tests cover how host settings and metadata become myTarget privacy flags and debug
 * mode, and how a banner picks its slot and ad size. They also cover how agents report load,
 * click, show, close, failure and dispose, and when full-screen agents count as ready. JUnit makes
 * a new test instance per test, so the adapter and info are fresh each time. startHost resets CAS
 * before each test, but MyTargetPrivacy and MyTargetManager are static and are not reset.
 */
package com.cleversolutions.adapters.mytarget

import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.MediationInfo
import com.my.target.common.MyTargetManager
import com.my.target.common.MyTargetPrivacy.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyTargetAdapterTest {
    private val adapter = MyTargetAdapter()
    /**
     * A banner slot 11 and an MREC slot 13, with no full-screen slot ids.
     */
    private val info = MediationInfo(false, JSONObject("""{"banner_SlotID":11,"banner_MrecID":13}"""))

    @Before
    fun setUp() = startHost()

    /**
     * The SDK's privacy flags are static, so they are nulled first; a null left after initMain
     * means the adapter did not set that flag. The result is ordered CCPA, GDPR, age restricted.
     */
    private fun privacyAfterInit(ccpa: Int, consent: Int, audience: Int): List<Boolean?> {
        CAS.settings.apply { ccpaStatus = ccpa; userConsent = consent; taggedAudience = audience }
        ccpaUserConsent = null
        userConsent = null
        userAgeRestricted = null
        adapter.initMain()
        return listOf(ccpaUserConsent, userConsent, userAgeRestricted)
    }

    /**
     * The base agent is ready from a load until a show, so ready must be true before showTapClose
     * and false after it.
     */
    private fun reportsAfterShow(agent: MediationAgent): List<String> {
        agent.requestAd()
        idle()
        assertEquals(listOf(true, true), listOf(agent.isAdReady, agent.isAdCached))
        showTapClose(agent)
        assertEquals(false, agent.isAdReady)
        return agent.reports
    }

    @Test
    fun initializeReportsAndPassesSettingsToSdk() {
        CAS.settings.debugMode = true
        assertEquals(listOf(true, true, true), privacyAfterInit(2, 1, 1))
        assertEquals(listOf(true, true), listOf(MyTargetManager.debugMode, adapter.initialized))
        assertSame(CAS.contextService.context, MyTargetManager.context)
    }

    @Test
    fun privacyComesFromMetadataFirstAndZeroLeavesFlagsUnset() {
        // Zero leaves every flag unset. CCPA 1, consent 2 and audience 2 all give false. MT_ccpa
        // "0" and MT_gdpr "1" then override to true, while audience 0 stays null.
        assertEquals(listOf(null, null, null), privacyAfterInit(0, 0, 0))
        assertEquals(listOf(false, false, false), privacyAfterInit(1, 2, 2))
        CAS.metadata.putAll(mapOf("MT_ccpa" to "0", "MT_gdpr" to "1"))
        assertEquals(listOf(true, true, null), privacyAfterInit(1, 2, 0))
    }

    @Test
    fun debugModeLoadingModeAndVersions() {
        adapter.onDebugModeChanged(true)
        adapter.prepareSettings(info)
        assertEquals(listOf(true, 2), listOf(MyTargetManager.debugMode, info.loadingMode))
        val versions = listOf(adapter.initBanner(info), adapter.initInterstitial(info), adapter.initRewarded(info))
            .map { it.getVersionInfo() } + adapter.getVersionAndVerify()
        assertEquals(List(4) { adapter.getRequiredVersion() }, versions)
    }

    @Test
    fun bannerLoadsClicksReReportsAndIsDisposed() {
        // Gender 2 passes through unchanged, while gender 3 below becomes -1.
        CAS.targetingOptions.apply { age = 40; gender = 2 }
        val banner = adapter.initBanner(info)
        val view = requestBanner(banner, 320, 50)!!
        assertEquals(listOf(11, 40, 2), listOf(view.slotId, view.customParams.age, view.customParams.gender))
        view.performClick()
        assertSame(view, requestBanner(banner, 320, 50))
        assertEquals(listOf("loaded", "clicked", "loaded"), banner.reports)
        banner.disposeAd()
        // The dispose destroys the view through a posted task, so the view and its listener are
        // only cleared after idling.
        idle()
        assertEquals(listOf(null, null, false), listOf(banner.view, view.listener, banner.isAdReady))
    }

    @Test
    fun bannerPicksSlotAndSizeOrFailsAndDestroysView() {
        CAS.targetingOptions.gender = 3
        val picks = listOf(320 to 50, 728 to 90, 300 to 250, 400 to 200, 400 to 300).map { (width, height) ->
            requestBanner(adapter.initBanner(info), width, height)?.run { "$slotId ${adSize.width}x${adSize.height} ${customParams.gender}" }
        }
        // 300x250 uses the MREC slot 13. 400x200 falls back to an adaptive size: 400*50/320 = 62
        // by integer division, above the minimum of 50, so 400x62. 400x300 gives no view.
        assertEquals(listOf("11 320x50 -1", "11 728x90 -1", "13 300x250 -1", "11 400x62 -1", null), picks)
        // A demo info with no settings is expected to use slot 64525.
        assertEquals(64525, requestBanner(adapter.initBanner(MediationInfo(true, JSONObject())), 300, 250)!!.slotId)
        val noSlot = adapter.initBanner(MediationInfo(false, JSONObject()))
        assertNull(requestBanner(noSlot, 320, 50))
        assertEquals(listOf("failed: wrong size"), noSlot.reports)
        // Cast so the SDK's no-fill callback can be played directly on the agent.
        val banner = adapter.initBanner(info) as MyTargetBanner
        val view = requestBanner(banner, 320, 50)!!
        banner.onNoAd("no fill", view)
        idle()
        assertEquals(listOf(null, null, false), listOf(banner.view, view.listener, banner.isAdReady))
        assertEquals("failed: no fill", banner.reports.last())
        requestBanner(banner, 320, 50)
        // The base agent's onAdShown clears ready; after it, a 320x300 request is expected to give
        // no view.
        banner.onAdShown()
        assertNull(requestBanner(banner, 320, 300))
    }

    @Test
    fun interstitialLoadsShowsAndCloses() {
        assertEquals(listOf("loaded", "shown", "clicked", "closed"), reportsAfterShow(adapter.initInterstitial(info)))
    }

    @Test
    fun rewardedReportsCompletionOnTheReward() {
        // The stub RewardedAd grants the reward before the dismiss, which the agent reports as
        // "completed" ahead of "closed".
        assertEquals(listOf("loaded", "shown", "clicked", "completed", "closed"), reportsAfterShow(adapter.initRewarded(info)))
    }

    @Test
    fun fullScreenAdIsReadyOnlyWithALoadedAdSource() {
        for (agent in listOf(adapter.initInterstitial(info), adapter.initRewarded(info))) {
            // The base agent's onAdLoaded alone would set its ready flag, so false here shows
            // these agents judge readiness from a loaded SDK ad instead.
            agent.onAdLoaded()
            assertEquals(listOf(false, false), listOf(agent.isAdReady, agent.isAdCached))
        }
        // Slot 0 makes the stub answer no-ad, and the agent passes the SDK's reason on after
        // "failed: ".
        val failing = adapter.initInterstitial(MediationInfo(false, JSONObject("""{"inter_SlotID":0}""")))
        failing.requestAd()
        idle()
        assertEquals(listOf("failed: No ad for slot 0"), failing.reports)
        assertEquals(false, failing.isAdReady)
    }
}
