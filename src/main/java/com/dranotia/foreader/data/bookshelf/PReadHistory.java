/*
 * A reading-history entry from the server that code can also edit through its setters and turn
 * into a device-side PHistoryBean through toRecord.
 */
package com.dranotia.foreader.data.bookshelf;

import com.dranotia.foreader.data.bookDetail.PHistoryBean;

/**
 * A book in the user's reading history; createTs is in seconds.
 */
public class PReadHistory {

    private long bookId;

    private String bookTitle;

    private String bookCover;

    private long chapterId;

    private String chapterTitle;

    private int chapterSize;

    /**
     * No setter, so the page comes only from the parsed answer.
     */
    private int page;

    /**
     * In seconds, and toRecord passes it unchanged, so the record's updateTime is in seconds too,
     * unlike PShelfData.toShelfBook, which multiplies by 1000.
     */
    private long createTs;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getChapterSize() {
        return chapterSize;
    }

    public void setChapterSize(int chapterSize) {
        this.chapterSize = chapterSize;
    }

    public int getPage() {
        return page;
    }

    public long getCreateTs() {
        return createTs;
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    /**
     * The reading record to keep on the device for this book: its chapter and page.
     */
    public PHistoryBean toRecord() {
        // bookId becomes text, so 123 becomes "123", since PHistoryBean keeps the book id as a
        // string.
        return new PHistoryBean(String.valueOf(bookId), createTs, chapterId, page);
    }
}
