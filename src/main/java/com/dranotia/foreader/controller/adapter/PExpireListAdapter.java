/*
 * Shows PRechargeListBean records as expiry rows in the shared p_item_coin_record layout: a
 * negative count labeled by resource type, the source, and a formatted time. Unlike the consume
 * list, it leaves the count color to the layout.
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

/**
 * 过期记录列表适配器
 * 用于在过期记录页面中显示过期记录列表
 */
public class PExpireListAdapter extends RecyclerArrayAdapter<PRechargeListBean> {

    public PExpireListAdapter(Context context) {
        super(context);
    }

    /**
     * 创建ViewHolder
     * @param parent 父视图
     * @param viewType 视图类型
     * @return ViewHolder实例
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<PRechargeListBean>(parent, R.layout.p_item_coin_record) {

            @SuppressLint("SetTextI18n")
            @Override
            public void setData(PRechargeListBean record, final int position) {
                super.setData(record, position);

                TextView tvCount = helper.getView(R.id.tv_item_count);

                // Type 1 gets the coins label and type 2 the bonus label, with a space after the
                // minus: a count of 10 of type 2 reads "- 10 " plus that string.
                if (record.getResourceType() == 1){
                    tvCount.setText( "- "+record.getCount()+" "+context.getResources().getString(R.string.coins));
                }else if (record.getResourceType() == 2){
                    tvCount.setText( "- "+record.getCount()+" "+context.getResources().getString(R.string.bonus));
                }else{
                    // Any other resource type shows only the signed number.
                    tvCount.setText("- "+record.getCount());
                }

                // Fixed "dd/MM/yyyy HH:mm" text; no relative time is computed and no exception is
                // caught here.
                String timeText = CacheStore.formatTime(record.getCreateTs(), "dd/MM/yyyy HH:mm");

                // 设置来源和时间
                helper.setText(R.id.tv_item_title, record.getFrom())
                        .setText(R.id.tv_item_time, timeText);

            }
        };
    }
}
