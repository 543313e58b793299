/*
 * Read-only shelf answer; each PShelfData in shelfList can become a local RecommendBooks through
 * toShelfBook, and either list is null if the answer lacks it.
 */
package com.dranotia.foreader.data.bookshelf;

import com.dranotia.foreader.data.homeData.PHomeBook;

import java.util.List;

/**
 * The shelf from the server: the user's books and the books recommended above them.
 */
public class PShelfLayoutBean {

    private List<PShelfData> shelfList;

    private List<PHomeBook> topRecommendList;

    public List<PShelfData> getShelfList() {
        return shelfList;
    }

    public List<PHomeBook> getTopRecommendList() {
        return topRecommendList;
    }
}
