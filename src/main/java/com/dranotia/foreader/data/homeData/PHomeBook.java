/*
 * Plain serializable holder for a book's id, name and cover, filled from server data and read only
 * through getters.
 */
package com.dranotia.foreader.data.homeData;

import java.io.Serializable;

/**
 * A book in home, shelf and author lists; cached by BookshelfStore.
 */
public class PHomeBook implements Serializable {

    /**
     * Fixed, so objects written by Java serialization can still be read back after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private long bookId;

    private String bookName;

    private String cover;

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCover() {
        return cover;
    }
}
