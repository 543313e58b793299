/*
 * Groups the plain products, the recommended ones and the other payment methods for one recharge
 * screen, all read only through getters.
 */
package com.dranotia.foreader.data.payment;

import java.util.List;

/**
 * The recharge products: plain ones, recommended ones and the other payment methods.
 */
public class PProductsBean {

    private List<PProduct> dProduct;

    private List<PRecProduct> recProduct;

    private PopDataVO o;

    public List<PProduct> getDProduct() {
        return dProduct;
    }

    public List<PRecProduct> getRecProduct() {
        return recProduct;
    }

    public PopDataVO getO() {
        return o;
    }
}
