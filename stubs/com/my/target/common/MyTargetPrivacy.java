package com.my.target.common;

/** Stand-in for the myTarget SDK's privacy settings: each null until it is set. */
public class MyTargetPrivacy {
    public static Boolean ccpaUserConsent, userConsent, userAgeRestricted;

    public static void setCcpaUserConsent(boolean consent) { ccpaUserConsent = consent; }
    public static void setUserConsent(boolean consent) { userConsent = consent; }
    public static void setUserAgeRestricted(boolean restricted) { userAgeRestricted = restricted; }
}
