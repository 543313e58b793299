/*
 * Binds recharge-history records into rows of the item_order layout for a recycler list. Each row
 * shows the credited count with a leading "+" and a label chosen by resource type, the record's
 * source text, and its creation time formatted on a day/month/year pattern with a 24-hour clock.
 */
package com.dranotia.foreader.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.PRechargeListBean;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import util.CacheStore;

import holder.BaseViewHolder;

public class POrderHistoryAdapter extends RecyclerArrayAdapter<PRechargeListBean> {
    public POrderHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates item_order and fills its views again on every bind, so a recycled
        // row never keeps the previous record's text.
        return new BaseViewHolder<PRechargeListBean>(parent, R.layout.item_order) {
            @SuppressLint("SetTextI18n")
            @Override
            public void setData(PRechargeListBean data, int position) {
                super.setData(data, position);
                TextView tvCoins = helper.getView(R.id.tv_coins);
                // Type 1 appends the coins label and type 2 the bonus label; any other type shows
                // the bare count. For example, count 50 with type 1 gives "+50 " followed by the
                // coins string.
                if (data.getResourceType() == 1) {
                    tvCoins.setText("+" + data.getCount() + " " + context.getResources().getString(R.string.coins));
                } else if (data.getResourceType() == 2) {
                    tvCoins.setText("+" + data.getCount() + " " + context.getResources().getString(R.string.bonus));
                } else {
                    tvCoins.setText("+" + data.getCount());
                }
                String sTime = CacheStore.formatTime(data.getCreateTs(), "dd/MM/yyyy HH:mm");
                // setText returns the helper, which lets the two calls chain.
                helper.setText(R.id.tv_pay_from, data.getFrom())
                        .setText(R.id.tv_pay_date, sTime);
            }
        };
    }
}
