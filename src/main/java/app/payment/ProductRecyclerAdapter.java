/*
 * Renders the recharge screen as rows, one per ProductItem. convert picks the binder from the
 * holder's view type and casts the item to match: an entry with type 1 or 3 must be a
 * RecProductItem, and one with type 4 must be a PaySignItem. Type 2 puts the item's product list
 * into a nested two-column grid. Taps from every row reach one OnItemClickListener. Single
 * products report position 0, grid cells report their grid position through ForwardingListener,
 * and the pay-sign row reports position -2 with an empty PProduct. setSelectedId stores the
 * highlighted id and rebinds every row.
 */
package app.payment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.payment.PProduct;
import com.dranotia.foreader.data.payment.PRecProduct;
import com.dranotia.foreader.view.countdownview.CountdownView;

import java.text.NumberFormat;
import java.util.List;

import listener.OnItemClickListener;
import multitype.BaseMultiAdapter;
import holder.MultiViewHolder;

public class ProductRecyclerAdapter extends BaseMultiAdapter<ProductItem, MultiViewHolder> {


    private OnItemClickListener listener;
    /**
     * Null by default, which leaves every row's ll_rec marker as inflated.
     */
    private String selectedId = null;

    public ProductRecyclerAdapter(Context ctx, List<ProductItem> recProducts, OnItemClickListener listener) {
        super(recProducts);
        this.listener = listener;
        // These numbers must match the cases in convert and the values that the items return as
        // their type.
        addItemType(1, R.layout.item_recharge_gift_coupon);
        addItemType(2, R.layout.item_recharge_products_grid);
        addItemType(3, R.layout.item_rec_recharge);
        addItemType(4, R.layout.item_pay_sign_recharge);
    }

    private void bindRecProduct(final MultiViewHolder holder, final RecProductItem productItem) {
        final PRecProduct product = productItem.getRecProduct();
        TextView couponDes = holder.getView(R.id.tv_coupon);
        TextView price = holder.getView(R.id.tv_price);
        TextView moreCoupon = holder.getView(R.id.tv_more_coupon);
        TextView discount = holder.getView(R.id.tv_discount);
        RelativeLayout productLayout = holder.getView(R.id.rl_product);

        // A trailing space is appended to the count text.
        holder.setText(R.id.tv_count, product.getBidCount() + " ");

        price.setText(product.getPriceGP());
        if(product.getTotalGifts() > 0){
            // The shown number is the coupon count, while the percentage below uses total gifts
            // over bid count: 30 gifts on 150 gives 0.2, shown as "20%".
            couponDes.setText(String.format(context.getResources().getString(R.string.recharge_gift), product.getCouponCount()));
            float discount_value = (float) product.getTotalGifts() / product.getBidCount();
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMaximumFractionDigits(0);
            discount.setText(nf.format(discount_value));
            discount.setVisibility(View.VISIBLE);
        }else {
            couponDes.setVisibility(View.GONE);
            discount.setVisibility(View.GONE);
        }
        if(product.getMoreCouponCount() > 0){
            moreCoupon.setText(String.format(context.getResources().getString(R.string.recharge_more_gift), product.getMoreCouponCount()));
        }else {
            moreCoupon.setVisibility(View.GONE);
        }
        RelativeLayout rec = holder.getView(R.id.ll_rec);
        if (selectedId != null) {
            if (selectedId.equalsIgnoreCase(productItem.getRecProduct().getId())) {
                rec.setVisibility(View.VISIBLE);
            } else {
                rec.setVisibility(View.GONE);
            }
        }
        // A standalone product row is not inside a grid, so it always reports position 0.
        productLayout.setOnClickListener(v -> onRecProductClick(productLayout, product, v));
    }

    private void bindCountdownProduct(final MultiViewHolder holder, final RecProductItem productItem) {
        final PRecProduct product = productItem.getRecProduct();
        TextView couponDes = holder.getView(R.id.tv_coupon);
        TextView price = holder.getView(R.id.tv_price);
        TextView moreCoupon = holder.getView(R.id.tv_more_coupon);
        RelativeLayout productLayout = holder.getView(R.id.rl_product);
        CountdownView countdown = holder.getView(R.id.cv_count_down);

        holder.setText(R.id.tv_count, product.getBidCount() + " ");

        price.setText(product.getPriceGP());
        if(product.getCouponCount() > 0){
            couponDes.setText(String.format(context.getResources().getString(R.string.recharge_gift), product.getCouponCount()));
        }else {
            couponDes.setVisibility(View.GONE);
        }
        if(product.getMoreCouponCount() > 0){
            moreCoupon.setText(String.format(context.getResources().getString(R.string.recharge_more_gift), product.getMoreCouponCount()));
        }else {
            moreCoupon.setVisibility(View.GONE);
        }
        RelativeLayout rec = holder.getView(R.id.ll_rec);
        if (selectedId != null) {
            if (selectedId.equalsIgnoreCase(productItem.getRecProduct().getId())) {
                rec.setVisibility(View.VISIBLE);
            } else {
                rec.setVisibility(View.GONE);
            }
        }
        // Once the offer has expired the product can no longer be chosen.
        countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                productLayout.setEnabled(false);
            }
        });

        // Any Throwable from reading the seconds or starting the timer is only printed, and the
        // countdown view keeps its previous visibility.
        try{
            long second = product.getCountDownSeconds();
            // Zero or negative seconds means no running offer timer: the view is hidden and not
            // started.
            if(second > 0){
                countdown.start(second);
                countdown.setVisibility(View.VISIBLE);
            }else {
                countdown.setVisibility(View.GONE);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }



        // A countdown offer click reports position 0, the same as a recommended product.
        productLayout.setOnClickListener(v -> onCountdownClick(productLayout, product, v));
    }

    private void bindGridProducts(final MultiViewHolder holder, ProductItem productItem, int spanType) {
        RecyclerView productsRecycler = holder.getView(R.id.products_recycler);
        // The span count comes from the caller; convert passes 2, which gives a two-column grid.
        productsRecycler.setLayoutManager(new GridLayoutManager(context, spanType));
        // A new adapter on every bind carries the current selectedId into the grid.
        // ForwardingListener relays the cell clicks together with their grid positions.
        productsRecycler.setAdapter(new ProductAdapter(context, productItem.getProducts(), selectedId, new ForwardingListener()));
        productsRecycler.setHasFixedSize(true);
    }

    private void bindPaySign(MultiViewHolder holder, PaySignItem paySignItem) {
        RelativeLayout productLayout = holder.getView(R.id.rl_product);
        productLayout.setOnClickListener(v -> onPayClick(productLayout, v));
        TextView text = holder.getView(R.id.tv_coupon);
        // The pay-sign row shows only the bean's description text; the tap is handled by
        // onPayClick.
        text.setText(paySignItem.getPaySign().getPayDes());
    }

    private void onRecProductClick(RelativeLayout productLayout, PRecProduct item, View v) {
        if (listener != null) {
            listener.onItemClick(productLayout, 0, item);
        }
    }
    private void onCountdownClick(RelativeLayout productLayout, PRecProduct item, View v) {
        if (listener != null) {
            listener.onItemClick(productLayout, 0, item);
        }
    }

    private void onPayClick(RelativeLayout productLayout, View v) {
        if (listener != null) {
            // The pay-sign row has no product, so an empty PProduct is sent together with position
            // -2, which sets it apart from product taps at positions 0 and up.
            PProduct product = new PProduct();
            listener.onItemClick(productLayout, -2, product);
        }
    }


    // View types: 1 recommended product, 2 product grid, 3 countdown offer, 4 pay sign.
    @Override
    protected void convert(MultiViewHolder holder, ProductItem productItem) {
        // A view type outside 1 to 4 binds nothing.
        int type = holder.getItemViewType();
        switch (type) {
            case 1: {
                bindRecProduct(holder, (RecProductItem) productItem);
                break;
            }
            case 2: {
                bindGridProducts(holder, productItem, 2);
                break;
            }
            case 3: {
                bindCountdownProduct(holder, (RecProductItem) productItem);
                break;

            }
            case 4: {
                bindPaySign(holder, (PaySignItem) productItem);
                break;

            }
        }
    }


    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        // Rebinds every row, so each ll_rec marker and every nested grid adapter picks up the new
        // id.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so it reads the outer listener when the click happens; a null listener drops
     * the click.
     */
    class ForwardingListener implements OnItemClickListener<PProduct> {
        @Override
        public void onItemClick(View view, int position, PProduct item) {
            if (listener != null) {
                listener.onItemClick(view, position, item);
            }
        }
    }
}
