/*
 * Base list entry for ProductRecyclerAdapter. itemType chooses the row layout and defaults to 2,
 * the product grid, whose cells come from products. Subclasses add a single recommended product or
 * a pay sign. spanType is always 1 here, and the adapter passes its own span count instead.
 */
package app.payment;

import com.dranotia.foreader.data.payment.PProduct;

import java.util.List;

import entity.MultiTypeItem;

public class ProductItem implements MultiTypeItem {
    protected int itemType = 2;
    private int spanType = 1;
    private List<PProduct> products;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public int getSpanType() {
        return spanType;
    }

    public List<PProduct> getProducts() {
        return products;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setProducts(List<PProduct> products) {
        this.products = products;
    }
}
