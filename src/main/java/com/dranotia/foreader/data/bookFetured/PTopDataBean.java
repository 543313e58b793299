/*
 * Read-only list answer; since expireTimestamp is in milliseconds it compares directly with
 * System.currentTimeMillis().
 */
package com.dranotia.foreader.data.bookFetured;

import com.dranotia.foreader.data.PSubCategoryBean;

import java.util.List;

/**
 * A featured or free-for-a-time list; expireTimestamp is in milliseconds.
 */
public class PTopDataBean {

    private List<PSubCategoryBean> books;

    private long expireTimestamp;

    public List<PSubCategoryBean> getBooks() {
        return books;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
