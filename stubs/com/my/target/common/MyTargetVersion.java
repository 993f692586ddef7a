package com.my.target.common;

/** Stand-in for the myTarget SDK's version constant: the version the adapter requires. */
public class MyTargetVersion {
    public static final String VERSION = "5.12.3";
}
