/*
 * Read-only price quote for one tier from a given chapter: startIndex and size give the chapters
 * covered, and the two counts give the price before and after discount.
 */
package com.dranotia.foreader.data.bookOrder;

/**
 * The price of one batch tier from a chapter on: the range and the original and discounted prices.
 */
public class PItemConfigBean {

    private String code;

    private String stringId;

    /**
     * With startIndex 20 and size 10 the tier covers chapters at indices 20 to 29.
     */
    private int startIndex;

    private int size;

    private int originResourceCount;

    private int discountResourceCount;

    /**
     * A server flag; nothing here compares the two counts against it.
     */
    private boolean noOFF;

    public String getCode() {
        return code;
    }

    public String getStringId() {
        return stringId;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getSize() {
        return size;
    }

    public int getOriginResourceCount() {
        return originResourceCount;
    }

    public int getDiscountResourceCount() {
        return discountResourceCount;
    }

    public boolean isNoOFF() {
        return noOFF;
    }
}
