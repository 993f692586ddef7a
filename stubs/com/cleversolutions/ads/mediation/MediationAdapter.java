package com.cleversolutions.ads.mediation;

import com.cleversolutions.ads.android.CAS;

/** Stand-in for the mediation host's adapter base: hands in the host's state, keeps the init result. */
public abstract class MediationAdapter {
    public Boolean initialized;
    public String initError;

    protected MediationAdapter(String network) {}

    public abstract void initMain();
    public abstract void prepareSettings(MediationInfo info);
    public abstract MediationBannerAgent initBanner(MediationInfo info);
    public abstract MediationAgent initInterstitial(MediationInfo info);
    public abstract MediationAgent initRewarded(MediationInfo info);
    public abstract void onDebugModeChanged(boolean enabled);
    public abstract String getRequiredVersion();
    public abstract String getVersionAndVerify();

    public CAS.Settings getSettings() { return CAS.settings; }
    public CAS.ContextService getContextService() { return CAS.contextService; }
    public String getMetaData(String key) { return CAS.metadata.get(key); }

    public void onInitialized(boolean success, String error) {
        initialized = success;
        initError = error;
    }

    public String getConstValue(String className, String field) throws ReflectiveOperationException {
        return String.valueOf(Class.forName(className).getField(field).get(null));
    }
}
