package com.cleversolutions.ads.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.cleversolutions.ads.android.CAS;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation host's agent base: keeps the reports in order, ready from a load until
 * a failure, a show or a dispose; runs main-thread work on the main Looper.
 */
public abstract class MediationAgent {
    public final List<String> reports = new ArrayList<>();
    private boolean ready;

    /** Starts no load: an agent that loads overrides it. */
    public void requestAd() {}
    public void showAd() {}
    public void disposeAd() { ready = false; }
    public abstract void onRequestMainThread();
    public void onDestroyMainThread(Object target) {}
    public abstract String getVersionInfo();
    public boolean isAdReady() { return ready; }
    public boolean isAdCached() { return ready; }
    public CAS.ContextService getContextService() { return CAS.contextService; }
    public Activity findActivity() { return CAS.contextService.activity; }
    public void warning(String message) { Log.w("Mediation", message); }

    public void requestMainThread() { new Handler(Looper.getMainLooper()).post(this::onRequestMainThread); }

    public void destroyMainThread(Object target) {
        if (target != null) new Handler(Looper.getMainLooper()).post(() -> onDestroyMainThread(target));
    }

    private void report(String report, boolean ready) {
        reports.add(report);
        this.ready = ready;
    }

    public void onAdLoaded() { report("loaded", true); }
    public void onAdFailedToLoad(String reason) { report("failed: " + reason, false); }
    public void onAdShown() { report("shown", false); }
    public void onAdClicked() { report("clicked", ready); }
    public void onAdClosed() { report("closed", ready); }
    public void onAdCompleted() { report("completed", ready); }
}
