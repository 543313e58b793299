/*
 * A shelf entry from the server that code converts two ways: toRecord into a device reading record
 * keyed by the numeric bookId, and toShelfBook into the local shelf's RecommendBooks keyed by
 * bookIDStrinng.
 */
package com.dranotia.foreader.data.bookshelf;

import com.dranotia.foreader.data.bookDetail.PHistoryBean;

/**
 * A book on the user's shelf on the server, with where the user stopped reading; createTs is in
 * seconds.
 */
public class PShelfData {

    /**
     * Used as text by toRecord; the shelf book uses bookIDStrinng instead, so the two ids must
     * name the same book.
     */
    private long bookId;

    private String bookIDStrinng;

    private String bookName;

    private String cover;

    private long chapterId;

    private String chapterTitle;

    private int page;

    private int chapterSize;

    private int bookCompleteState;

    private long createTs;

    public long getBookId() {
        return bookId;
    }

    public String getBookIDStrinng() {
        return bookIDStrinng;
    }

    public long getChapterId() {
        return chapterId;
    }

    public int getPage() {
        return page;
    }

    /**
     * The reading record to keep on the device for this book: its chapter and page.
     */
    public PHistoryBean toRecord() {
        // createTs goes through unchanged, in seconds, as the record's updateTime.
        return new PHistoryBean(String.valueOf(bookId), createTs, chapterId, page);
    }

    /**
     * The book as the local shelf keeps it. newChaptersCount is the chapter count the stored copy
     * had when last read; chapters added since then show the refresh mark.
     */
    public PReco.RecommendBooks toShelfBook(int newChaptersCount) {
        PReco.RecommendBooks book = new PReco.RecommendBooks();
        book._id = bookIDStrinng;
        book.title = bookName;
        book.cover = cover;
        book.lastReadChapter = chapterTitle;
        // A chapterId of 0 or less counts as not read yet.
        book.hasRead = chapterId > 0 ? 1 : 0;
        // Seconds to milliseconds as text: createTs 1234 gives "1234000".
        book.updated = String.valueOf(createTs * 1000);
        book.chaptersCount = chapterSize;
        book.newChaptersCount = newChaptersCount;
        // With newChaptersCount 30 and chapterSize 32 this is true; a count of 0, as for a book
        // with no stored copy, turns it off.
        book.showRefresh = newChaptersCount > 0 && chapterSize > newChaptersCount;
        book.bookCompleteState = bookCompleteState;
        // Every book built from the server shelf is marked as in the collection.
        book.isJoinCollection = true;
        return book;
    }
}
