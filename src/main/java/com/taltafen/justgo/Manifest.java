/*
 * Exposes one custom permission name as a string constant.
 */
package com.taltafen.justgo;

public final class Manifest {
    public static final class permission {
        public static final String justgo = "getui.permission.GetuiService.com.taltafen.justgo";

    }
}
