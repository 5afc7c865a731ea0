package com.android.appsupport.internal.ads;

/**
 * Stand-in for the maker's ad library settings.
 */
public class AdConfig {
    /**
     * Chance value of the ad shown on leaving a screen.
     */
    public static final int EXIT_AD_VALUE = 100;
}
