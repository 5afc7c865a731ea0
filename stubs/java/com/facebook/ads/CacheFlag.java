/*
 * Stand-in for the Audience Network SDK's CacheFlag: what an interstitial load may cache. Nothing
 * is ever loaded, so nothing is cached.
 */
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
