package com.cleversolutions.ads.mediation;

import android.util.Size;
import android.view.View;

/** Stand-in for the mediation host's banner agent base: the requested size and the ad's view. */
public abstract class MediationBannerAgent extends MediationAgent {
    public Size size, loadedSize;

    public abstract View getView();
    public void onAdWrongSize() { onAdFailedToLoad("wrong size"); }
}
