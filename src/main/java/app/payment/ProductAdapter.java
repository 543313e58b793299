/*
 * Binds each PProduct as a grid cell showing its count, price, gift count and bonus percentage,
 * and passes taps to the listener. selectedId is fixed when the adapter is built.
 * ProductRecyclerAdapter creates a new instance on every bind, so a changed selection reaches the
 * grid through a fresh adapter.
 */
package app.payment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.payment.PProduct;

import java.text.NumberFormat;
import java.util.List;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnItemClickListener;

public class ProductAdapter extends BaseAdapter2<PProduct> {
    private OnItemClickListener listener;
    /**
     * Id of the product whose ll_rec marker is shown, compared case-insensitively; when it is null
     * the marker's visibility is left untouched.
     */
    private String selectedId;

    public ProductAdapter(Context context, List<PProduct> products, String selectedId, OnItemClickListener listener) {
        super(context, products, R.layout.item_recharge_in_grid);
        this.listener = listener;
        this.selectedId = selectedId;
    }


    @Override
    protected void onBind(final ItemHolder holder, final int position, final PProduct product) {
        holder.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getItemView(), position, product);
            }
        });
        TextView giftDes = holder.getView(R.id.tv_coupon);
        TextView price = holder.getView(R.id.tv_price);
        //折扣
        TextView discount = holder.getView(R.id.tv_discount);
        holder.setText(R.id.tv_count, "" + product.getBidCount());
        price.setText(product.getPriceGP());
        if(product.getTotalGifts() > 0){
            giftDes.setText(String.format(context.getResources().getString(R.string.recharge_gift), product.getTotalGifts()));
            // The cast makes this a floating-point division: 20 gifts on a count of 100 gives 0.2,
            // which the percent format with no fraction digits prints as "20%".
            float discount_value = (float) product.getTotalGifts() / product.getBidCount();
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMaximumFractionDigits(0);
            discount.setText(nf.format(discount_value));
            discount.setVisibility(View.VISIBLE);
        }else{
            // The text is cleared rather than hidden so a recycled cell does not keep the previous
            // product's gift text.
            giftDes.setText("");
            discount.setVisibility(View.GONE);
        }
        RelativeLayout rec = holder.getView(R.id.ll_rec);
        // With no selection, ll_rec keeps whatever visibility the layout or an earlier binding
        // gave it.
        if (selectedId != null) {
            if (selectedId.equalsIgnoreCase(product.getId())) {
                rec.setVisibility(View.VISIBLE);
            } else {
                rec.setVisibility(View.GONE);
            }
        }

    }


}
