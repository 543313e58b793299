/*
 * Wraps the answer's recommendBooks list; Gson leaves it null if the answer lacks it.
 */
package com.dranotia.foreader.data.bookDetail;

import java.util.List;

/**
 * Books recommended when a book ends.
 */
public class PRebookList {

    private List<PReBookBean> recommendBooks;

    public List<PReBookBean> getRecommendBooks() {
        return recommendBooks;
    }
}
