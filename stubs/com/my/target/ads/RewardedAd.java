package com.my.target.ads;

import android.content.Context;

/** Stand-in for the myTarget SDK's rewarded ad: see FullscreenAd; closing it grants the reward first. */
public class RewardedAd extends FullscreenAd<RewardedAd, RewardedAd.RewardedAdListener> {
    public RewardedAd(int slotId, Context context) {
        super(slotId);
    }

    @Override
    void onClosing(RewardedAdListener listener) {
        listener.onReward(new Reward(), this);
    }

    public interface RewardedAdListener extends Listener<RewardedAd> {
        void onReward(Reward reward, RewardedAd ad);
    }
}
