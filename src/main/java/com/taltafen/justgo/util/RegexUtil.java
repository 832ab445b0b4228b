/*
 * Checks an email address against a pattern: a local part, one or more dot-ended domain labels,
 * and a final label of 2 to 8 letters.
 */
package com.taltafen.justgo.util;

public class RegexUtil {
    public static boolean isEmail(String email) {
        return email.matches("^([-a-zA-Z0-9_\\.]+)@([-a-zA-Z0-9_]+\\.)+([a-zA-Z]{2,8})$");
    }
}
