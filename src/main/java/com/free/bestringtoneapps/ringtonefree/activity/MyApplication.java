package com.free.bestringtoneapps.ringtonefree.activity;

import com.android.appsupport.internal.ads.AdApplication;
import com.crashlytics.android.Crashlytics;
import com.free.bestringtoneapps.ringtonefree.R;

import io.fabric.sdk.android.Fabric;

import unnamed.CacheFileNameGenerator;
import unnamed.DisplayOptions;
import unnamed.FadeInDisplayer;
import unnamed.ImageLoaderConfig;
import unnamed.ImageManager;
import unnamed.ProcessingOrder;

public class MyApplication extends AdApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Image loader: 4 worker threads, a cache of 5 * 1024 * 1024 = 5,242,880 bytes holding at
        // most 100 files, and LIFO order so the newest requests load first. One placeholder covers
        // loading, failure and an empty URI.
        ImageLoaderConfig config = new ImageLoaderConfig.Builder(getApplicationContext())
                .threadPoolSize(4)
                .cacheSize(5 * 1024 * 1024)
                .cacheFileCount(100)
                .fileNameGenerator(new CacheFileNameGenerator())
                .processingOrder(ProcessingOrder.LIFO)
                .defaultDisplayOptions(new DisplayOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .displayer(new FadeInDisplayer(250, true, true, false))
                        .loadingImage(R.drawable.ic_photo_black_24dp)
                        .failImage(R.drawable.ic_photo_black_24dp)
                        .emptyUriImage(R.drawable.ic_photo_black_24dp)
                        .build()
                )
                .build()
                ;

        // Must run before any image is loaded through ImageManager.
        ImageManager.getInstance().init(config);
        Fabric.with(this, new Crashlytics());
        // Also runs in every PermissionActivity.onCreate, so it is called more than once per
        // process.
        NativeLoader.native_setup(this);
    }
}
