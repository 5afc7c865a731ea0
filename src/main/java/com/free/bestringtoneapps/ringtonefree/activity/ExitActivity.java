/*
 * Finishes inside onCreate, so it shows nothing and is gone as soon as it is started.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by MainActivity after the exit interstitial; it ends the app.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
