/*
 * Registers the myTarget network with the mediation layer: initMain passes debug mode and privacy
 * consent to the SDK, then starts it and reports success. The init methods build one agent per ad
 * format from slot ids in the MediationInfo settings, with fallbacks, and prepareSettings sets the
 * default loading mode.
 */
package com.cleversolutions.adapters.mytarget

import com.cleversolutions.ads.mediation.MediationAdapter
import com.cleversolutions.ads.mediation.MediationAgent
import com.cleversolutions.ads.mediation.MediationBannerAgent
import com.cleversolutions.ads.mediation.MediationInfo
import com.my.target.common.MyTargetManager
import com.my.target.common.MyTargetPrivacy

class MyTargetAdapter : MediationAdapter("myTarget") {

    /**
     * Constructs a MyTargetManager once, when the adapter is created; the instance is not kept.
     */
    init {
        MyTargetManager()
    }

    override fun initMain() {
        onDebugModeChanged(settings.debugMode)
        // Meta data overrides settings: an MT_ccpa value of "0" means consent and any other value
        // refuses; with no meta data, ccpaStatus 0 leaves the SDK untouched and 2 grants consent.
        val ccpa = getMetaData("MT_ccpa")
        if (ccpa != null) MyTargetPrivacy.setCcpaUserConsent(ccpa == "0")
        else if (settings.ccpaStatus != 0)
            MyTargetPrivacy.setCcpaUserConsent(settings.ccpaStatus == 2)
        // GDPR follows the same pattern, but here "1" and userConsent 1 mean consent.
        val gdpr = getMetaData("MT_gdpr")
        if (gdpr != null) MyTargetPrivacy.setUserConsent(gdpr == "1")
        else if (settings.userConsent != 0)
            MyTargetPrivacy.setUserConsent(settings.userConsent == 1)
        if (settings.taggedAudience != 0)
            MyTargetPrivacy.setUserAgeRestricted(settings.taggedAudience == 1)
        MyTargetManager.initSdk(contextService.context)
        onInitialized(true, "")
    }

    override fun prepareSettings(builder: MediationInfo) {
        builder.setLoadingModeDefault(2)
    }

    override fun initBanner(info: MediationInfo): MediationBannerAgent {
        // Demo info uses fixed slot ids; otherwise a missing key becomes 0, which MyTargetBanner
        // replaces with the main slot or rejects.
        return if (info.isDemo) MyTargetBanner(7250, 81624, 64525, 794557)
        else info.readSettings().run {
            MyTargetBanner(optInt("banner_SlotID", 0), optInt("banner_LeadID", 0),
                    optInt("banner_MrecID", 0), optInt("banner_AdaptID", 0))
        }
    }

    override fun initInterstitial(info: MediationInfo): MediationAgent {
        return MyTargetInterstitial(info.getInt("inter_SlotID", 10138))
    }

    override fun initRewarded(info: MediationInfo): MediationAgent {
        return MyTargetRewarded(info.getInt("reward_SlotID", 45101))
    }

    override fun onDebugModeChanged(enabled: Boolean) {
        MyTargetManager.setDebugMode(enabled)
    }

    override fun getRequiredVersion() = "5.12.3"

    override fun getVersionAndVerify() = getConstValue("com.my.target.common.MyTargetVersion", "VERSION")
}
