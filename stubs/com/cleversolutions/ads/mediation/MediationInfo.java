package com.cleversolutions.ads.mediation;

import org.json.JSONObject;

/** Stand-in for the host's info on one network: demo flag, settings JSON, loading mode. */
public class MediationInfo {
    public final boolean isDemo;
    private final JSONObject settings;
    public int loadingMode;

    public MediationInfo(boolean isDemo, JSONObject settings) {
        this.isDemo = isDemo;
        this.settings = settings;
    }

    public JSONObject readSettings() { return settings; }
    public int getInt(String key, int defaultValue) { return settings.optInt(key, defaultValue); }
    public void setLoadingModeDefault(int mode) { loadingMode = mode; }
}
