/*
 * Decodes a bitmap from a file in the app's assets, closing the stream in the finally block
 * whether decoding succeeds or not.
 */
package com.taltafen.justgo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /**
     * Returns null when the asset cannot be read.
     */
    public static Bitmap decodeBitmapFromAssets(Context context, String path) {
        InputStream stream = null;
        try {
            stream = context.getAssets().open(path);
            // decodeStream returns null for data it cannot decode, without throwing, so callers
            // also see null in that case.
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        } finally {
            // A failed open leaves stream null, so there is nothing to close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {

                }
            }
        }
    }
}
