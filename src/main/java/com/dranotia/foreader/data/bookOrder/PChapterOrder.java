/*
 * Read-only answer to buying one chapter; chapterId is a long, like PChaptersBean's id rather than
 * its stringId.
 */
package com.dranotia.foreader.data.bookOrder;

/**
 * Answer to a chapter order: the chapter bought and the new balances.
 */
public class PChapterOrder {

    private long chapterId;

    private int bidBalance;

    private int couponBalance;

    public long getChapterId() {
        return chapterId;
    }

    public int getBidBalance() {
        return bidBalance;
    }

    public int getCouponBalance() {
        return couponBalance;
    }
}
