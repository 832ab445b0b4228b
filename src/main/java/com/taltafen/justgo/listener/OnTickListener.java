/*
 * Callback interface whose single method, onTick, takes no arguments and returns nothing.
 */
package com.taltafen.justgo.listener;

public interface OnTickListener {
    public void onTick();
}
