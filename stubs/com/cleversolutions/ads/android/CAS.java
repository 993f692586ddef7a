package com.cleversolutions.ads.android;

import android.app.Activity;
import android.content.Context;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the mediation host: only what it hands to its adapters, set by whoever plays it. */
public final class CAS {
    public static Settings settings = new Settings();
    public static final Map<String, String> metadata = new HashMap<>();
    public static TargetingOptions targetingOptions = new TargetingOptions();
    public static ContextService contextService;

    public static class Settings {
        public boolean debugMode;
        public int ccpaStatus, userConsent, taggedAudience;
    }

    public static class TargetingOptions {
        public int age, gender;
    }

    public static class ContextService {
        public final Context context;
        public final Activity activity;

        public ContextService(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }
    }
}
