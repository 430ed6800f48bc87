package com.braridex.photoeditorcollagemakerpro;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnelin.NetworkChangeReciever;

/**
 * The app's Application: sets up Universal Image Loader once for the process, with the display
 * options the video lists and the player use, and registers the network change receiver.
 */
public class Application extends android.app.Application {
    public DisplayImageOptions optionsUIL;

    @Override
    public void onCreate() {
        super.onCreate();
        optionsUIL = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(optionsUIL).build());
        registerReceiver(new NetworkChangeReciever(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
