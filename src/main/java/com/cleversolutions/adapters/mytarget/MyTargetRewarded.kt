/*
 * Loads and shows a myTarget rewarded ad for one slot id, with the same request, destroy and
 * callback path as the interstitial agent. The reward callback is reported as completion of the
 * ad, and readiness needs both the base state and an SDK ad source.
 */
package com.cleversolutions.adapters.mytarget

import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.mediation.MediationAgent
import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd

class MyTargetRewarded(
    private val slotId: Int
) : MediationAgent(), RewardedAd.RewardedAdListener {

    private var rewardedAd: RewardedAd? = null

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(rewardedAd)
        rewardedAd = null
    }

    override fun onLoad(ad: RewardedAd) {
        onAdLoaded()
    }

    override fun onNoAd(reason: String, ad: RewardedAd) {
        onAdFailedToLoad(reason)
    }

    override fun onDisplay(ad: RewardedAd) {
        onAdShown()
    }

    override fun onClick(ad: RewardedAd) {
        onAdClicked()
    }

    override fun onDismiss(ad: RewardedAd) {
        onAdClosed()
    }

    override fun onReward(reward: Reward, ad: RewardedAd) {
        // Any reward counts as completion; its contents are not read.
        onAdCompleted()
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is RewardedAd) target.destroy()
    }

    override fun onRequestMainThread() {
        try {
            // A failure while destroying the previous ad is only logged, so the new request still
            // goes ahead.
            rewardedAd?.destroy()
        } catch (th: Throwable) {
            warning("On destroy error: $th")
        }

        val ad = RewardedAd(slotId, contextService.context)
        ad.setListener(this)
        ad.setMediationEnabled(false)
        val myParams = ad.customParams
        val targeting = CAS.targetingOptions
        myParams.setAge(targeting.age)
        myParams.setGender(when (targeting.gender) {
            1 -> 1
            2 -> 2
            else -> -1
        })

        rewardedAd = ad
        ad.load()
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun showAd() {
        // Throws if no ad was requested, because rewardedAd is still null.
        rewardedAd!!.show(findActivity())
    }

    override fun isAdReady(): Boolean {
        return super.isAdReady() && rewardedAd?.adSource != null
    }

    override fun isAdCached(): Boolean {
        // True only while an ad object exists and the base cached state holds.
        return super.isAdCached() && rewardedAd != null
    }

    override fun getVersionInfo() = "5.12.3"
}
