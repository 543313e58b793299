/*
 * Read-only batch tier from the server; intDiscount picks which of two fields holds the discount,
 * and showDiscount is a separate server flag.
 */
package com.dranotia.foreader.data.bookOrder;

/**
 * A batch purchase tier. Its discount is out of 10 (8 is 20% off): discount when intDiscount, else fDiscount.
 */
public class PBatchConfigBean {

    private String code;

    private String title;

    /**
     * With intDiscount true and discount 9 the tier is 10% off; with it false and fDiscount 8.5 it
     * is 15% off.
     */
    private int discount;

    private float fDiscount;

    private boolean intDiscount;

    private boolean showDiscount;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public int getDiscount() {
        return discount;
    }

    public float getFDiscount() {
        return fDiscount;
    }

    public boolean isIntDiscount() {
        return intDiscount;
    }

    public boolean isShowDiscount() {
        return showDiscount;
    }
}
