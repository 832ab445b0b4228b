/*
 * Hashes a password as the MD5 hex of the password placed between fixed prefix and suffix strings.
 */
package com.taltafen.justgo.util;

public class PasswordUtil {
    public static String getHashString(String password) {
        return DigestUtil.getMd5Hash("goboard" + ".example" + password + "hao" + "qi");
    }
}
