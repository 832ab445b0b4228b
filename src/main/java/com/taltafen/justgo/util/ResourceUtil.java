package com.taltafen.justgo.util;

import android.net.Uri;

public class ResourceUtil {
    /**
     * A "res:///<id>" Uri, the form Fresco's SimpleDraweeView loads an app resource from.
     */
    public static Uri getResourceUri(int resId) {
        return Uri.parse("res:///" + resId);
    }
}
