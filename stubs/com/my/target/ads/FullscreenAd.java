package com.my.target.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.my.target.common.CustomParams;
import java.util.function.Consumer;

/**
 * Stand-in for the myTarget SDK's full-screen ads, with no ad server: a slot id above 0 loads, with
 * an adSource. show() opens a plain dialog; a destroyed ad says nothing.
 */
public abstract class FullscreenAd<A extends FullscreenAd<A, L>, L extends FullscreenAd.Listener<A>> {
    public final CustomParams customParams = new CustomParams();
    public String adSource;
    private final int slotId;
    private L listener;
    @SuppressWarnings("unchecked")
    private final A self = (A) this;

    FullscreenAd(int slotId) { this.slotId = slotId; }

    public void setListener(L listener) { this.listener = listener; }
    public void setMediationEnabled(boolean enabled) {}
    public void destroy() { listener = null; }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slotId > 0) {
                adSource = "slot " + slotId;
                answer(l -> l.onLoad(self));
            } else answer(l -> l.onNoAd("No ad for slot " + slotId, self));
        });
    }

    public void show(Context context) {
        Dialog dialog = new Dialog(context);
        View content = new View(context);
        content.setOnClickListener(v -> answer(l -> l.onClick(self)));
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> answer(l -> l.onDisplay(self)));
        dialog.setOnDismissListener(d -> answer(l -> {
            onClosing(l);
            l.onDismiss(self);
        }));
        dialog.show();
    }

    /** What an ad reports as it is closed, before the dismiss. */
    void onClosing(L listener) {}

    private void answer(Consumer<L> call) {
        if (listener != null) call.accept(listener);
    }

    public interface Listener<A> {
        void onLoad(A ad);
        void onNoAd(String reason, A ad);
        void onDisplay(A ad);
        void onClick(A ad);
        void onDismiss(A ad);
    }
}
