package com.android.appsupport.internal.ads;

import android.app.Application;

/**
 * Stand-in for the maker's ad library application class, which can't be had. Ads are not
 * rebuilt: it sets nothing up.
 */
public class AdApplication extends Application {
}
