/*
 * Hashes strings or bytes with MD5 or SHA-1 and returns lowercase hex. Each step returns null
 * instead of throwing when the algorithm, the provider or UTF-8 is not available, so callers must
 * handle a null result.
 */
package com.taltafen.justgo.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class DigestUtil {
    /**
     * Returns null when MD5 is not available; getMd5Hash then returns null too.
     */
    private static MessageDigest getMd5MessageDigest() {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        return digest;
    }

    private static MessageDigest getSha1MessageDigest() {
        MessageDigest digest = null;
        try {
            // Asks the "BC" provider for SHA1 by name, so this returns null if that provider is
            // not installed, even when another provider has SHA-1.
            digest = MessageDigest.getInstance("SHA1", "BC");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
        }
        return digest;
    }


    private static String convertBytesToHexString(byte[] input) {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = 0; i < input.length; i++) {
            // & 0xFF turns a signed byte into 0..255 before conversion, so -1 becomes "ff", not a
            // sign-extended value.
            String hexString = Integer.toHexString(input[i] & 0xFF);
            if(hexString.length() == 1) {
                // Pads single digits so each byte is two characters: 0x0A becomes "0a".
                stringBuilder.append('0');
            }
            stringBuilder.append(hexString);
        }
        return stringBuilder.toString();
    }

    /**
     * The string is encoded as UTF-8, so the same text gives the same hash on every device; the
     * result is 32 hex characters.
     */
    public static String getMd5Hash(String input) {
        String output = null;
        MessageDigest digest = getMd5MessageDigest();
        if(digest != null) {
            try {
                byte[] inputBuffer = input.getBytes("UTF-8");
                byte[] outputBuffer = digest.digest(inputBuffer);
                output = convertBytesToHexString(outputBuffer);
            } catch (UnsupportedEncodingException e) {
            }

        }
        return output;
    }

    public static String getSha1Hash(String input) {
        String output = null;
        try {
            byte[] inputBuffer = input.getBytes("UTF-8");
            output = getSha1Hash(inputBuffer);
        } catch (UnsupportedEncodingException e) {
        }
        return output;
    }

    /**
     * The result is 40 hex characters, or null when the provider lookup fails.
     */
    public static String getSha1Hash(byte[] input) {
        String output = null;
        MessageDigest digest = getSha1MessageDigest();
        if(digest != null) {
            byte[] outputBuffer = digest.digest(input);
            output = convertBytesToHexString(outputBuffer);
        }
        return output;
    }
}
