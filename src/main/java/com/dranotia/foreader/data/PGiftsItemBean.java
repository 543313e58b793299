/*
 * Read-only: with no setters or constructor, values come only from the parsed server answer.
 */
package com.dranotia.foreader.data;

/**
 * A gift that can be sent to an author; count is its unit price.
 */
public class PGiftsItemBean {

    private int id;

    private String icon;

    private int count;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }
}
