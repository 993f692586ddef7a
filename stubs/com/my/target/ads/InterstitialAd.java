package com.my.target.ads;

import android.content.Context;

/** Stand-in for the myTarget SDK's interstitial ad: see FullscreenAd. */
public class InterstitialAd extends FullscreenAd<InterstitialAd, InterstitialAd.InterstitialAdListener> {
    public InterstitialAd(int slotId, Context context) {
        super(slotId);
    }

    public interface InterstitialAdListener extends Listener<InterstitialAd> {
        void onVideoCompleted(InterstitialAd ad);
    }
}
