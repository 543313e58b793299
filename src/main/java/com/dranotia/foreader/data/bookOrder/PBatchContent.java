/*
 * Read-only answer listing the tiers with both balances and the vip flag as fetched; an order
 * answer such as PBatchOrderBean or PChapterOrder carries the balances after buying.
 */
package com.dranotia.foreader.data.bookOrder;

import java.util.List;

/**
 * The batch purchase tiers from a chapter on, with the user's balances.
 */
public class PBatchContent {

    private List<PBatchConfigBean> config;

    private int bidBalance;

    private int couponBalance;

    private boolean vip;

    public List<PBatchConfigBean> getConfig() {
        return config;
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
}
