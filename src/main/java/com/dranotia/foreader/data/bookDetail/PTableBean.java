/*
 * A table of contents parsed from the server and also Java-serialized to disk whole with its
 * chapters, so every element type must stay Serializable.
 */
package com.dranotia.foreader.data.bookDetail;

import java.io.Serializable;
import java.util.List;

/**
 * A book's table of contents; stored as chapterlist.dat by BookFileStore.
 */
public class PTableBean implements Serializable {

    /**
     * Fixed so chapter lists already saved keep loading.
     */
    private static final long serialVersionUID = 1L;

    private List<PChaptersBean> chapters;

    /**
     * The server's count; nothing here checks it against the size of chapters.
     */
    private int total;

    private int commentCount;

    private boolean completeBook;

    public List<PChaptersBean> getChapters() {
        return chapters;
    }

    public int getTotal() {
        return total;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isCompleteBook() {
        return completeBook;
    }
}
