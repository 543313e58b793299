/*
 * Read-only wrapper of recommended books, of the same PHomeBook type as the shelf layout's top
 * list.
 */
package com.dranotia.foreader.data.bookshelf;

import com.dranotia.foreader.data.homeData.PHomeBook;

import java.util.List;

/**
 * Books recommended below the shelf.
 */
public class PShelfEndBean {

    private List<PHomeBook> recommendBooks;

    public List<PHomeBook> getRecommendBooks() {
        return recommendBooks;
    }
}
