/*
 * Holds the list of store tabs, read only through its getter.
 */
package com.dranotia.foreader.data.homeData;

import java.util.List;

/**
 * The store's tabs.
 */
public class PHomeHeaderData {

    private List<PHomeTabItem> tabs;

    public List<PHomeTabItem> getTabs() {
        return tabs;
    }
}
