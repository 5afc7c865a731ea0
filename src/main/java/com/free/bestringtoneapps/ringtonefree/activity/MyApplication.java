/*
 * Configures process-wide services at app start. These are the shared ImageLoader with its caching
 * and display defaults, Crashlytics through Fabric, and the native setup routine.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import com.android.appsupport.internal.ads.AdApplication;
import com.crashlytics.android.Crashlytics;
import com.free.bestringtoneapps.ringtonefree.R;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends AdApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Uses four loader threads and a disk cache capped at 5 * 1024 * 1024 = 5,242,880 bytes
        // and 100 files named by MD5 hash. LIFO order loads the most recently requested image
        // first. Images fade in over 250 ms when they come from network or disk, but not from the
        // memory cache, and one placeholder covers loading, failure and empty URIs.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(4)
                .diskCacheSize(5 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .displayer(new FadeInBitmapDisplayer(250, true, true, false))
                        .showImageOnLoading(R.drawable.ic_photo_black_24dp)
                        .showImageOnFail(R.drawable.ic_photo_black_24dp)
                        .showImageForEmptyUri(R.drawable.ic_photo_black_24dp)
                        .build()
                )
                .build()
                ;

        // Must run before any image is loaded through ImageLoader.
        ImageLoader.getInstance().init(config);
        Fabric.with(this, new Crashlytics());
        // The same native entry point PermissionActivity calls for each activity, here run once
        // with the application itself as context.
        NativeLoader.native_setup(this);
    }
}
