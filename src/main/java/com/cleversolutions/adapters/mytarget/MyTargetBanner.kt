/*
 * Loads myTarget banner views at the requested size. requestAd stores the size and schedules
 * onRequestMainThread, which destroys any previous view, picks a slot id and ad size, and builds
 * and loads a fresh view. SDK callbacks become the agent's load, failure and click events, and
 * getView exposes the current view. Load failure and disposal both destroy that view on the main
 * thread and clear the field.
 */
package com.cleversolutions.adapters.mytarget

import android.util.DisplayMetrics
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.mediation.MediationBannerAgent
import com.my.target.ads.MyTargetView
import kotlin.math.roundToInt

class MyTargetBanner(
    private val slotId: Int,
    private val leadSlotId: Int,
    private val mrecSlotId: Int,
    private val adaptSlotId: Int
) : MediationBannerAgent(), MyTargetView.MyTargetViewListener {

    private var view: MyTargetView? = null

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(view)
        view = null
    }

    override fun onLoad(myTargetView: MyTargetView) {
        onAdLoaded()
    }

    override fun onNoAd(reason: String, myTargetView: MyTargetView) {
        destroyMainThread(view)
        view = null
        onAdFailedToLoad(reason)
    }

    override fun onClick(myTargetView: MyTargetView) {
        onAdClicked()
    }

    override fun onShow(myTargetView: MyTargetView) {

    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is MyTargetView) target.destroy()
    }

    override fun onRequestMainThread() {
        val context = contextService.context
        try {
            view?.destroy()
        } catch (th: Throwable) {
            warning("Destroy view: $th")
        }
        view = null

        var slot: Int
        var adSize: MyTargetView.AdSize
        val width = loadedSize.width
        val height = loadedSize.height
        // Each fixed size uses its own slot and falls back to slotId when that slot is below 1.
        // Other sizes are adaptive only if height is under three quarters of width: 360x50 is
        // adaptive since 50 < 270, while 300x300 is rejected.
        when {
            height == 50 && width == 320 -> {
                slot = slotId
                adSize = MyTargetView.AdSize.ADSIZE_320x50
            }
            height == 90 && width == 728 -> {
                slot = leadSlotId
                if (slot < 1) slot = slotId
                adSize = MyTargetView.AdSize.ADSIZE_728x90
            }
            height == 250 && width == 300 -> {
                slot = mrecSlotId
                if (slot < 1) slot = slotId
                adSize = MyTargetView.AdSize.ADSIZE_300x250
            }
            height < width.toFloat() * 0.75f -> {
                slot = adaptSlotId
                if (slot < 1) slot = slotId
                val metrics = context.resources.displayMetrics
                // Scales the width by density times 160 over densityDpi; when density equals
                // densityDpi/160 the two cancel, so 360 stays 360.
                val scale = metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
                adSize = MyTargetView.AdSize.getAdSizeForCurrentOrientation((width * metrics.density / scale).roundToInt(), context)
            }
            else -> {
                onAdWrongSize()
                return
            }
        }
        // Still below 1 only when the main slot is unset as well.
        if (slot < 1) {
            onAdWrongSize()
            return
        }
        val view = MyTargetView(context)
        view.setSlotId(slot)
        view.setAdSize(adSize)
        view.setRefreshAd(false)
        view.setMediationEnabled(false)
        view.setListener(this)

        val myParams = view.customParams
        val targeting = CAS.targetingOptions
        myParams.setAge(targeting.age)
        // Genders 1 and 2 pass through; any other value is sent as -1.
        myParams.setGender(when (targeting.gender) {
            1 -> 1
            2 -> 2
            else -> -1
        })

        this.view = view
        view.load()
    }

    override fun requestAd() {
        // A view that has already loaded is reported again instead of being reloaded.
        if (isAdReady) {
            onAdLoaded()
            return
        }
        // onRequestMainThread reads loadedSize, so it is set before the request is scheduled.
        loadedSize = size
        requestMainThread()
        super.requestAd()
    }

    override fun getView() = view

    override fun getVersionInfo() = "5.12.3"
}
