/*
 * Adds an extra coupon count, a recommend flag, a count-down flag and the seconds left to a coin
 * product.
 */
package com.dranotia.foreader.data.payment;

/**
 * A recommended or count-down coin product; it joins the plain products when the price is looked
 * up.
 */
public class PRecProduct extends PProduct {

    private int moreCouponCount;

    private boolean rec;

    private boolean countdown;

    /**
     * Seconds, while CountdownView.start takes milliseconds, so 90 here becomes 90000 there.
     */
    private long countDownSeconds;

    public int getMoreCouponCount() {
        return moreCouponCount;
    }

    public boolean isRec() {
        return rec;
    }

    public boolean isCountdown() {
        return countdown;
    }

    public long getCountDownSeconds() {
        return countDownSeconds;
    }
}
