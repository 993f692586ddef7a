package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.my.target.common.CustomParams;

/** Stand-in for the myTarget SDK's banner view, with no ad server: a slot id above 0 loads. */
public class MyTargetView extends View {
    public final CustomParams customParams = new CustomParams();
    public int slotId;
    public AdSize adSize;
    public MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
        });
    }

    public void setSlotId(int slotId) { this.slotId = slotId; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    /**
     * Ignored here; myTarget SDK banners otherwise refresh themselves.
     */
    public void setRefreshAd(boolean refresh) {}
    public void setMediationEnabled(boolean enabled) {}
    public void setListener(MyTargetViewListener listener) { this.listener = listener; }
    public void destroy() { listener = null; }

    /**
     * No request is sent: a slot id above 0 loads, others get no ad, where the myTarget SDK asks
     * its ad server.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (slotId > 0) listener.onLoad(this);
            else listener.onNoAd("No ad for slot " + slotId, this);
        });
    }

    public static class AdSize {
        public static final AdSize ADSIZE_320x50 = new AdSize(320, 50), ADSIZE_300x250 = new AdSize(300, 250),
                ADSIZE_728x90 = new AdSize(728, 90);
        public final int width, height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** The width in dp, scaled from 320x50. */
        public static AdSize getAdSizeForCurrentOrientation(int width, Context context) {
            return new AdSize(width, Math.max(50, width * 50 / 320));
        }
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);
        void onNoAd(String reason, MyTargetView view);
        void onShow(MyTargetView view);
        void onClick(MyTargetView view);
    }
}
