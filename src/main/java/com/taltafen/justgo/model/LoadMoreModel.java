/*
 * List entry with no data of its own, standing for the load-more row in a list.
 */
package com.taltafen.justgo.model;

/**
 * 加载更多
 */
public class LoadMoreModel extends SelectableWithColorListEntry {

    public LoadMoreModel() {
    }
}
