/*
 * Lazily creates a single shared Otto Bus, using double-checked locking, and gives the same
 * instance to every caller.
 */
package com.taltafen.justgo.util;

import com.squareup.otto.Bus;

public class BusUtil {
    private static Bus bus = null;
    public static Bus getInstance() {
        if(bus == null) {
            synchronized (BusUtil.class) {
                if(bus == null) {
                    bus = new Bus();
                }
            }
        }
        return bus;
    }
}
