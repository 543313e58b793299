/*
 * Read-only answer to a chapter price query; consumeCount and originConsumeCount are separate
 * server values, and invest carries the server's verdict, so nothing here sums the balances
 * against the price.
 */
package com.dranotia.foreader.data.chapterDetail;

/**
 * The price of a chapter and the user's balances; invest tells whether the balance covers it.
 */
public class PChapterConfig {

    private String stringId;

    private int chapterIndex;

    private int consumeCount;

    private int originConsumeCount;

    private int bidBalance;

    private int couponBalance;

    private boolean vip;

    /**
     * Decided by the server; no balance is compared with consumeCount in this class.
     */
    private boolean invest;

    public String getStringId() {
        return stringId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getConsumeCount() {
        return consumeCount;
    }

    public int getOriginConsumeCount() {
        return originConsumeCount;
    }

    public int getBidBalance() {
        return bidBalance;
    }

    public int getCouponBalance() {
        return couponBalance;
    }

    public boolean getVip() {
        return vip;
    }

    public boolean isInvest() {
        return invest;
    }
}
