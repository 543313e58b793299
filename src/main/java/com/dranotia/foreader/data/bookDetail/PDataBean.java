/*
 * The book detail answer as parsed from the server, all read-only; one object carries the book's
 * facts, the first comments with a separate full count, its tags and recommended books.
 */
package com.dranotia.foreader.data.bookDetail;

import com.dranotia.foreader.data.homeData.PHomeBook;

import java.util.List;

/**
 * A book's detail page: the book, its first comments, tags and recommended books.
 */
public class PDataBean {

    /**
     * A long here, while authorId is text.
     */
    private long bookId;

    private String bookName;

    private String bookAuthor;

    private String authorId;

    private String cover;

    private String intro;

    /**
     * A ready-made category text, not a list of ids.
     */
    private String cateString;

    private int wordCount;

    private int chapterSize;

    private String lastUpdateChapterName;

    /**
     * A code for whether the book is finished, as in BookLinkBean and PShelfData.
     */
    private int bookCompleteState;

    private String copyrightInfo;

    /**
     * The shelf state at fetch time; nothing in this class updates it after the book is added or
     * removed.
     */
    private boolean hasAddShelf;

    /**
     * Count of all comments, kept apart from comments, which holds only the first ones.
     */
    private int commentTotalSize;

    private List<PComment> comments;

    private List<PBookTag> tags;

    /**
     * Uses PHomeBook, the same type as AuthorBean's bookList and the shelf recommendations.
     */
    private List<PHomeBook> recommendBooks;

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    public String getCateString() {
        return cateString;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getChapterSize() {
        return chapterSize;
    }

    public String getLastUpdateChapterName() {
        return lastUpdateChapterName;
    }

    public int getBookCompleteState() {
        return bookCompleteState;
    }

    public String getCopyrightInfo() {
        return copyrightInfo;
    }

    public boolean isHasAddShelf() {
        return hasAddShelf;
    }

    public int getCommentTotalSize() {
        return commentTotalSize;
    }

    public List<PComment> getComments() {
        return comments;
    }

    public List<PBookTag> getTags() {
        return tags;
    }

    public List<PHomeBook> getRecommendBooks() {
        return recommendBooks;
    }
}
