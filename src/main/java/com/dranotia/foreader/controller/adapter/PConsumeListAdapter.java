/*
 * Binds PConsumeListBean records into p_item_coin_record rows, showing each as a negative count
 * labeled by its resource type, with the source text and a formatted creation time.
 */
package com.dranotia.foreader.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.PConsumeListBean;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import util.CacheStore;
import holder.BaseViewHolder;

/**
 * 消费列表适配器
 * 用于在消费记录页面中显示消费列表
 */
public class PConsumeListAdapter extends RecyclerArrayAdapter<PConsumeListBean> {

    public PConsumeListAdapter(Context context) {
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
        return new BaseViewHolder<PConsumeListBean>(parent, R.layout.p_item_coin_record) {

            @SuppressLint("SetTextI18n")
            @Override
            public void setData(PConsumeListBean record, final int position) {
                super.setData(record, position);

                TextView tvCount = helper.getView(R.id.tv_item_count);
                // Color is set on each bind, so recycled rows always use the consume color.
                tvCount.setTextColor(getContext().getResources().getColor(R.color.consume_count_text));
                // Type 1 adds the coins label and type 2 the bonus label; a count of 20 of type 1
                // reads "-20 " plus that string. Other types show just "-20".
                if (record.getResourceType() == 1){
                    tvCount.setText("-"+record.getCount()+" "+ context.getResources().getString(R.string.coins));
                }else if (record.getResourceType() == 2){
                    tvCount.setText("-"+record.getCount()+" "+ context.getResources().getString(R.string.bonus));
                }else{
                    tvCount.setText("-"+record.getCount());
                }

                // The creation time is formatted as "dd/MM/yyyy HH:mm" with no relative conversion
                // and no exception handling.
                helper.setText(R.id.tv_item_title, record.getFrom())
                        .setText(R.id.tv_item_time, ""+ CacheStore.formatTime(record.getCreateTs(), "dd/MM/yyyy HH:mm"));


            }
        };
    }
}
