package com.taltafen.justgo.model;

public abstract class SelectableWithColorListEntry extends SelectableListEntry {

    /** 当前执子颜色, true: 黑方, false: 白方 */
    public boolean isBlack = true;

    /**
     * Adds a color flag that defaults to black for every subclass.
     */
    protected SelectableWithColorListEntry() {
    }
}
