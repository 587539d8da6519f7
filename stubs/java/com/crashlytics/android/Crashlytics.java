package com.crashlytics.android;

/**
 * Stand-in for the crash-reporting kit (not rebuilt) that Fabric.with is given.
 */
public class Crashlytics {
}
