/*
 * Read-only display data for one message row; the message's layout value decides which of these
 * texts and pictures the row uses.
 */
package com.dranotia.foreader.data;

/**
 * What a message row shows.
 */
public class PLayoutDataBean {

    private String title;

    private String subtitle;

    private String cover;

    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCover() {
        return cover;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
