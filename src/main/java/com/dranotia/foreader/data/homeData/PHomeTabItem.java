/*
 * Holds one tab's code, title and select flag as read-only data.
 */
package com.dranotia.foreader.data.homeData;

/**
 * A store tab; code loads its modules and select marks the one shown first.
 */
public class PHomeTabItem {

    private String code;

    private String title;

    /**
     * A primitive, so it reads false when the data leaves it out.
     */
    private boolean select;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public boolean getSelect() {
        return select;
    }
}
