/*
 * An OpenCV camera view that ignores the surface size and uses the supported preview size with the
 * most pixels.
 */
package com.taltafen.justgo.ui.view;

import android.content.Context;

import org.opencv.android.JavaCameraView;
import org.opencv.core.Size;

import java.util.List;

public class BetterQualityJavaCameraView extends JavaCameraView {

    public BetterQualityJavaCameraView(Context context, int cameraId) {
        super(context, cameraId);
    }

    /**
     * Takes the largest preview size the camera offers, whatever the size of the view.
     */
    @Override
    protected Size calculateCameraFrameSize(List<?> supportedSizes, ListItemAccessor accessor, int surfaceWidth, int surfaceHeight) {
        // Starting from 0 by 0, an empty size list yields a Size of 0 by 0.
        int width = 0;
        int height = 0;
        for (Object size : supportedSizes) {
            // Strict greater-than keeps the first of two sizes with equal area, e.g. 1280x720
            // stays ahead of a later 720x1280.
            if (accessor.getWidth(size) * accessor.getHeight(size) > width * height) {
                width = accessor.getWidth(size);
                height = accessor.getHeight(size);
            }
        }
        return new Size(width, height);
    }
}
