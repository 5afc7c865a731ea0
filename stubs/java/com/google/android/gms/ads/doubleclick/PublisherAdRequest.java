/*
 * Stand-in for the Google Mobile Ads SDK's PublisherAdRequest: an empty request, made by its
 * Builder.
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
