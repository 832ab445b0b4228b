/*
 * Shows a two-item dialog whose items start either the gallery picker or the camera, asking for
 * the camera permission first when it is missing. The answers arrive in the calling activity's
 * result callbacks. A camera result brings no picture Uri of its own, so the Uri is kept in the
 * static lastImageUri and read back through getLastImageUri. After a granted permission,
 * afterCameraPermissionGranted starts the camera the tap could not start.
 */
package com.taltafen.justgo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;

import java.io.File;

/**
 * Lets the user pick an avatar from the gallery (request 11, the Uri comes back in the result
 * intent) or take one with the camera (request 22, written to the file Uri kept here). The CAMERA
 * permission is asked with request 33.
 */
public class ImagePickerUtil {
    private static final int REQUEST_GALLERY = 11;
    private static final int REQUEST_CAMERA = 22;
    private static final int REQUEST_CAMERA_PERMISSION = 33;

    /**
     * One value for the whole process, overwritten by each takePicture, so it refers to the most
     * recent shot; it stays null until a picture has been requested once.
     */
    private static Uri lastImageUri = null;

    public static void selectImage(final Activity activity) {
        new DialogUtil(activity)
                .withSimpleItems(
                        new DialogUtil.SimpleDialogItem("从相册选择", new DialogUtil.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(DialogUtil.DialogItem clickedItem) {
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                activity.startActivityForResult(intent, REQUEST_GALLERY);
                            }
                        }),
                        new DialogUtil.SimpleDialogItem("拍照", new DialogUtil.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(DialogUtil.DialogItem clickedItem) {
                                // When the permission is already held the camera starts at once;
                                // otherwise this tap only asks, and the camera waits for
                                // afterCameraPermissionGranted.
                                if (CameraUtil.hasCameraPermission(activity)) {
                                    takePicture(activity);
                                } else {
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                                }
                            }
                        }))
                .show();
    }

    public static Uri getLastImageUri() {
        return lastImageUri;
    }

    /**
     * A denial is ignored: the user can choose again.
     */
    public static void afterCameraPermissionGranted(Activity activity, int[] grantResults) {
        // An empty grantResults array, which Android delivers when the request is interrupted, is
        // treated like a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture(activity);
        }
    }

    private static void takePicture(Activity activity) {
        // The millisecond timestamp gives each shot its own name, IMG_<millis>.jpg, inside the
        // app's own pictures directory.
        File imageFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        // Set before the camera starts, because with EXTRA_OUTPUT the camera writes the picture to
        // this Uri and the result intent need not carry it.
        lastImageUri = Uri.fromFile(imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, lastImageUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
