package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit, which isn't served. It reports nothing.
 */
public class Crashlytics {
}
