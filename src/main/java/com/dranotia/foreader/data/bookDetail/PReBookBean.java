/*
 * A recommended book as parsed from the server, read-only; it names the book by a string id rather
 * than a numeric one, and carries a sample title and paragraph to show.
 */
package com.dranotia.foreader.data.bookDetail;

/**
 * A book recommended at the end of a book, with a sample of its text.
 */
public class PReBookBean {

    private String bookStringId;

    private String bookName;

    private String sampleTitle;

    private String sampleParagraph;

    public String getBookStringId() {
        return bookStringId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getSampleTitle() {
        return sampleTitle;
    }

    public String getSampleParagraph() {
        return sampleParagraph;
    }
}
