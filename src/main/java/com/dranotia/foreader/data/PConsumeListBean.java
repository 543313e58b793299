/*
 * Read-only spending record filled from the server answer; nothing here converts createTs or
 * checks resourceType.
 */
package com.dranotia.foreader.data;

/**
 * One spending entry: resourceType 1 is coins, 2 is bonus; createTs is a timestamp.
 */
public class PConsumeListBean {

    /**
     * The amount spent, in the unit that resourceType selects.
     */
    private int count;

    private long createTs;

    private String from;

    private int resourceType;

    public int getCount() {
        return count;
    }

    public long getCreateTs() {
        return createTs;
    }

    public String getFrom() {
        return from;
    }

    public int getResourceType() {
        return resourceType;
    }
}
