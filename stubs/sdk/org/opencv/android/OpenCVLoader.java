// Stands in for the OpenCV Android SDK's OpenCVLoader: loads Debian's OpenCV Java library instead.
package org.opencv.android;

import org.opencv.core.Core;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
