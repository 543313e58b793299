/*
 * Built in code through its constructor rather than parsed; payDes and skuId can be replaced later
 * through their setters, while createTs stays as constructed.
 */
package com.dranotia.foreader.data;

/**
 * The header row of the recharge list: the product being paid for and its description.
 */
public class PaySignBean {

    private long createTs;

    private String payDes;

    private String skuId;

    /**
     * Takes the three values as given; none is checked, so a null description or sku is kept.
     */
    public PaySignBean(long createTs, String payDes, String skuId) {
        this.createTs = createTs;
        this.payDes = payDes;
        this.skuId = skuId;
    }

    public String getPayDes() {
        return payDes;
    }

    public void setPayDes(String payDes) {
        this.payDes = payDes;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
