/*
 * Base for list entries that carry a selected flag, which starts as false.
 */
package com.taltafen.justgo.model;

/**
 * 可选中的列表项
 */
public abstract class SelectableListEntry extends ListEntry {

    /** 选中状态 */
    public boolean selected = false;

    protected SelectableListEntry() {
    }
}
