/*
 * Abstract base with no members, shared by every type that can appear as a row in a list.
 */
package com.taltafen.justgo.model;

public abstract class ListEntry {

    public ListEntry() {
        // empty constructor
    }
}
