/*
 * Product list entry that carries a PaySignBean; ProductRecyclerAdapter casts view type 4 entries
 * to this class and shows the bean's pay description.
 */
package app.payment;

import com.dranotia.foreader.data.PaySignBean;

public class PaySignItem extends ProductItem {
    private PaySignBean paySign;

    public PaySignBean getPaySign() {
        return paySign;
    }

    public void setPaySign(PaySignBean paySign) {
        this.paySign = paySign;
    }
}
