/*
 * List entry holding one PRecProduct; ProductRecyclerAdapter binds it as a recommended product
 * (type 1) or a countdown offer (type 3).
 */
package app.payment;

import com.dranotia.foreader.data.payment.PRecProduct;

public class RecProductItem extends ProductItem {

    private PRecProduct recProduct;

    public PRecProduct getRecProduct() {
        return recProduct;
    }

    public void setRecProduct(PRecProduct recProduct) {
        this.recProduct = recProduct;
    }
}
