/*
 * One page of comments; totalSize is a separate server count, not derived from the size of list.
 */
package com.dranotia.foreader.data.bookDetail;

import java.util.List;

/**
 * One page of a book's comments.
 */
public class PCommentListBean {

    private List<PComment> list;

    private int totalSize;

    public List<PComment> getList() {
        return list;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
