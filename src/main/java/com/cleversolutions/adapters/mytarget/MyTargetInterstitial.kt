/*
 * Loads and shows a full-screen myTarget interstitial for one slot id. requestAd hands the work to
 * onRequestMainThread, which destroys any earlier ad, creates a new one with this agent as
 * listener and with age and gender targeting, and starts loading. SDK callbacks are forwarded as
 * loaded, failed, shown, clicked and closed events.
 */
package com.cleversolutions.adapters.mytarget

import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.mediation.MediationAgent
import com.my.target.ads.InterstitialAd

class MyTargetInterstitial(
    private val slotId: Int
) : MediationAgent(), InterstitialAd.InterstitialAdListener {

    private var interstitialAd: InterstitialAd? = null

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(interstitialAd)
        interstitialAd = null
    }

    override fun onLoad(ad: InterstitialAd) {
        onAdLoaded()
    }

    override fun onNoAd(reason: String, ad: InterstitialAd) {
        onAdFailedToLoad(reason)
    }

    override fun onDisplay(ad: InterstitialAd) {
        onAdShown()
    }

    override fun onClick(ad: InterstitialAd) {
        onAdClicked()
    }

    override fun onDismiss(ad: InterstitialAd) {
        onAdClosed()
    }

    override fun onVideoCompleted(ad: InterstitialAd) {

    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is InterstitialAd) target.destroy()
    }

    override fun onRequestMainThread() {
        try {
            interstitialAd?.destroy()
        } catch (th: Throwable) {
            warning("On destroy error: $th")
        }

        val ad = InterstitialAd(slotId, contextService.context)
        ad.setListener(this)
        ad.setMediationEnabled(false)
        val myParams = ad.customParams
        val targeting = CAS.targetingOptions
        myParams.setAge(targeting.age)
        // Genders 1 and 2 pass through; any other value becomes -1.
        myParams.setGender(when (targeting.gender) {
            1 -> 1
            2 -> 2
            else -> -1
        })

        interstitialAd = ad
        ad.load()
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun showAd() {
        // Needs a prior request; if no ad has been created, the non-null assertion throws.
        interstitialAd!!.show(findActivity())
    }

    override fun isAdReady(): Boolean {
        // Readiness also needs the SDK to report an ad source, not only the base state.
        return super.isAdReady() && interstitialAd?.adSource != null
    }

    override fun isAdCached(): Boolean {
        // Counts as cached only while an ad object exists; disposeAd clears it.
        return super.isAdCached() && interstitialAd != null
    }

    override fun getVersionInfo() = "5.12.3"
}
