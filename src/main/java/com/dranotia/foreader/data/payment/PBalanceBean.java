/*
 * Holds the two balance counts, the vip and ads flags, and the product id and price text, all
 * read-only after loading.
 */
package com.dranotia.foreader.data.payment;

/**
 * The user's balances; a purchase answer also names the product and price bought.
 */
public class PBalanceBean {

    private int bidBalance;

    private int couponBalance;

    /**
     * Primitive booleans default to false, so a missing flag reads as not vip, and a missing
     * enableAds reads as false.
     */
    private boolean vip;

    private boolean enableAds;

    private String productId;

    private String price;

    public int getBidBalance() {
        return bidBalance;
    }

    public int getCouponBalance() {
        return couponBalance;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isEnableAds() {
        return enableAds;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
