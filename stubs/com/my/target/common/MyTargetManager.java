package com.my.target.common;

import android.content.Context;

/** Stand-in for the myTarget SDK's manager: keeps the context it was started with and debug mode. */
public class MyTargetManager {
    public static Context context;
    public static boolean debugMode;

    public static void initSdk(Context context) { MyTargetManager.context = context; }
    public static void setDebugMode(boolean enabled) { debugMode = enabled; }
}
