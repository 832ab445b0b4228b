/*
 * Checks for and requests the CAMERA runtime permission on behalf of an activity.
 */
package com.taltafen.justgo.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class CameraUtil {
    public static boolean hasCameraPermission(Activity activity) {
        // Any answer but PERMISSION_GRANTED reads as false, including a permission that was never
        // asked for.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    // AutoRecordActivity handles the answer under request code 0.
    public static void promptCameraPermissionRequest(Activity activity) {
        // The request is asynchronous: the answer arrives later in the activity's
        // onRequestPermissionsResult, not as a return value.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
    }
}
