/*
 * Filled from the order answer, then reused as an event: the setters let code set the first
 * chapter index and the count of the paid range before posting it.
 */
package com.dranotia.foreader.data.bookOrder;

/**
 * Answer to a batch order: the paid range and the new balances. Also posted on LiveEventBus to mark chapters paid.
 */
public class PBatchOrderBean {

    /**
     * Index of the first paid chapter; with chapterIndex 10 and size 5 the range covers indices 10
     * to 14.
     */
    private int chapterIndex;

    private int size;

    private int bidBalance;

    private int couponBalance;

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getBidBalance() {
        return bidBalance;
    }

    public int getCouponBalance() {
        return couponBalance;
    }
}
