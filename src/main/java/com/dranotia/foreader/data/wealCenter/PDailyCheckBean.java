/*
 * Serializable result holder for a daily check: counts and balances as ints plus ad and VIP flags,
 * read and written through plain accessors with no checks.
 */
package com.dranotia.foreader.data.wealCenter;

import java.io.Serializable;

public class PDailyCheckBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 7584729938644296225L;

    private int addCount;

    private int bidBalance;

    private int couponBalance;

    private int giftCode;

    /**
     * Starts false, the same as the boolean default, so interstitial ads stay off until the setter
     * turns them on.
     */
    private boolean showInterstitialAds = false;

    private boolean vip;

    public int getAddCount() {
        return addCount;
    }

    public int getBidBalance() {
        return bidBalance;
    }

    public int getCouponBalance() {
        return couponBalance;
    }

    public int getGiftCode() {
        return giftCode;
    }

    public boolean isShowInterstitialAds() {
        return showInterstitialAds;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public void setBidBalance(int bidBalance) {
        this.bidBalance = bidBalance;
    }

    public void setCouponBalance(int couponBalance) {
        this.couponBalance = couponBalance;
    }

    public void setGiftCode(int giftCode) {
        this.giftCode = giftCode;
    }

    public void setShowInterstitialAds(boolean showInterstitialAds) {
        this.showInterstitialAds = showInterstitialAds;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
