package com.android.appsupport.internal.ads;

/**
 * Stand-in for the maker's ad library list of ad networks.
 */
public enum AdNetwork {
    ADM, FAN, MAD
}
