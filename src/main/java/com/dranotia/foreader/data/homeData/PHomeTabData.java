/*
 * Holds the ordered list of modules for one tab, read only through its getter.
 */
package com.dranotia.foreader.data.homeData;

import java.util.List;

/**
 * The modules of one store tab.
 */
public class PHomeTabData {

    private List<PHomeLayoutBean> modules;

    public List<PHomeLayoutBean> getModules() {
        return modules;
    }
}
