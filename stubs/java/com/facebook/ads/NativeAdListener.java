/*
 * Stand-in for the Audience Network SDK's NativeAdListener: AdListener plus the media download
 * event of a native ad.
 */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
