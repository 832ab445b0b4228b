/*
 * Initialises the Fresco image library once, when the app process starts, so it is ready before
 * any component loads images through it.
 */
package com.taltafen.justgo;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class HaoQiApplication extends Application {
    public static final String UPDATE_DOWNLOAD_URL = "http://app.example/apk_download.html";

    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this);
    }
}
