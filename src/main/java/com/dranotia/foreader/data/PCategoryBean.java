/*
 * Read-only record of a category's id, title and icon, filled from the parsed server answer;
 * nothing here checks the values.
 */
package com.dranotia.foreader.data;

/**
 * A book category, or a ranking category on the ranking tabs.
 */
public class PCategoryBean {

    private long id;

    private String title;

    private String icon;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
