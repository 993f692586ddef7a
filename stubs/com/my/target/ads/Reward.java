package com.my.target.ads;

/** Stand-in for the myTarget SDK's reward, granted as a rewarded ad is closed. */
public class Reward {}
