/*
 * A table-of-contents entry that is both parsed from the server and written to disk inside
 * PTableBean through Java serialization, so its fields and types must stay serializable.
 */
package com.dranotia.foreader.data.bookDetail;

import java.io.Serializable;

/**
 * A chapter of a book's table of contents. payState -1 means it must be bought, 1 that it is paid;
 * isDownload is set on the device when its text is cached.
 */
public class PChaptersBean implements Serializable {

    /**
     * Fixed so chapter lists already saved on devices keep deserializing; changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private long id;

    private String stringId;

    private String title;

    private int order;

    /**
     * Changeable through setPayState, so a chapter can be marked paid on the device without
     * fetching the list again.
     */
    private int payState;

    private boolean needLogin;

    /**
     * Public and mutable, unlike the other fields, and saved with them when the list is
     * serialized.
     */
    public boolean isDownload;

    public long getId() {
        return id;
    }

    public String getStringId() {
        return stringId;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
