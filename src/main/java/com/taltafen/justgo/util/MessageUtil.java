/*
 * Shows a short toast, or an alert dialog with a message and a single positive button.
 */
package com.taltafen.justgo.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class MessageUtil {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAlertDialog(Context context, String message, String positive,
                                       DialogInterface.OnClickListener onPositiveClickListener) {
        // The dialog has no title and no other button; tapping the positive button dismisses it
        // even when the listener is null.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, onPositiveClickListener)
                .show();
    }
}
