/*
 * Lazily creates one shared Qiniu UploadManager on the first call and returns it on later calls.
 * It also exposes a public base URL constant.
 */
package com.taltafen.justgo.util;

import com.qiniu.android.storage.UploadManager;

public class UploadUtil {

    public static final String QINIU_HAOQI_DOMAIN = "http://uploads.example/";
    private static UploadManager uploadManager = null;

    public static UploadManager getUploadManager() {
        if (uploadManager == null) {
            synchronized (UploadUtil.class) {
                // Rechecked under the class lock so that concurrent first calls construct a single
                // manager.
                if (uploadManager == null) {
                    uploadManager = new UploadManager();
                }
            }
        }
        return uploadManager;
    }
}
