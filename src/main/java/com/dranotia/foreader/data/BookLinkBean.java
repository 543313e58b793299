/*
 * Holds the book an app link resolves to, read-only: there are no setters or constructor, so every
 * value comes from the parsed server answer.
 */
package com.dranotia.foreader.data;

/**
 * The book an app link points to.
 */
public class BookLinkBean {

    private long bookId;

    private String bookTitle;

    private String bookCover;

    private String bookDesc;

    /**
     * A code for whether the book is finished; no value is interpreted in this class.
     */
    private int bookCompleteState;

    public long getBookId() {
        return bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getBookCover() {
        return bookCover;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public int getBookCompleteState() {
        return bookCompleteState;
    }
}
