/*
 * A book entry from a list answer; bookId and cover have setters so code can build or adjust an
 * entry after parsing, while the other fields stay as the server sent them.
 */
package com.dranotia.foreader.data;

/**
 * A book in category, module, topic and tag lists.
 */
public class PSubCategoryBean {

    /**
     * A number here, where PJumpDataBean keeps the book id as text.
     */
    private long bookId;

    private String bookName;

    private String cateName;

    private String cover;

    private String intro;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCateName() {
        return cateName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }
}
