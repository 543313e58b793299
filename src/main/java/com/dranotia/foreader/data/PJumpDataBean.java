/*
 * Read-only target of a message tap; every field is a String, bookId included, so a caller needing
 * a number must convert it.
 */
package com.dranotia.foreader.data;

/**
 * Where a message leads: a book, a store list (code), a web page (url) or a text.
 */
public class PJumpDataBean {

    /**
     * Text here, unlike the long bookId of PSubCategoryBean and PDataBean.
     */
    private String bookId;

    private String bookName;

    /**
     * Names the store list to open when the target is a list.
     */
    private String code;

    private String cover;

    private String title;

    private String subtitle;

    private String url;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCode() {
        return code;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }
}
