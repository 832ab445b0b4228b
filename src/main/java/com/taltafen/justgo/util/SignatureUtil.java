/*
 * Reads the running app's signing certificates from PackageManager and hashes the first one with
 * SHA-1 through DigestUtil. It then compares that hash against an expected hash string.
 */
package com.taltafen.justgo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureUtil {

    public static Signature[] getAppSignatures(Context context) {
        Signature[] signatures;
        try {
            final PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(
                            context.getPackageName(), PackageManager.GET_SIGNATURES);

            signatures = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package name is not found, an empty array is returned instead of an
            // exception, so callers only need to check its length.
            signatures = new Signature[0];
        }
        return signatures;
    }

    public static String getAppSignatureSha1Hash(Context context) {
        Signature[] signatures = getAppSignatures(context);
        if (signatures.length > 0) {
            return DigestUtil.getSha1Hash(signatures[0].toByteArray());
        }
        return null;
    }

    public static boolean verifySignature(Context context, String validSHA1Hash) {
        // equals is called on the expected value, so a null hash (no signatures) simply gives
        // false. validSHA1Hash itself must be non-null.
        return validSHA1Hash.equals(getAppSignatureSha1Hash(context));
    }
}
