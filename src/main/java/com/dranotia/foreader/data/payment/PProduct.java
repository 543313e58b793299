/*
 * Holds one coin product: its id, two price texts, and the coin, coupon and gift counts it gives.
 * Only id and the price texts have setters, so the shown price can be filled in after loading
 * while the counts stay as received.
 */
package com.dranotia.foreader.data.payment;

/**
 * A coin product; priceGP is the price text shown, from the store or built from price.
 */
public class PProduct {

    private String id;

    private String price;

    private String priceGP;

    /**
     * The counts are primitives and read 0 when the data leaves them out.
     */
    private int bidCount;

    private int couponCount;

    private int totalCouponCount;

    private int totalGifts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceGP() {
        return priceGP;
    }

    public void setPriceGP(String priceGP) {
        this.priceGP = priceGP;
    }

    public int getBidCount() {
        return bidCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public int getTotalCouponCount() {
        return totalCouponCount;
    }

    public int getTotalGifts() {
        return totalGifts;
    }
}
