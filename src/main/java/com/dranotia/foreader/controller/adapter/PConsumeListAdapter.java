package com.dranotia.foreader.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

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
        return new BaseViewHolder<PConsumeListBean>(parent, 2131493057) {

            @SuppressLint("SetTextI18n")
            @Override
            public void setData(PConsumeListBean PConsumeList, final int position) {
                super.setData(PConsumeList, position);

                TextView tvOrderId = (TextView) helper.getView(2131297344);
                // The colour is set on every bind, so recycled rows always get it.
                tvOrderId.setTextColor(getContext().getResources().getColor(2131099848));
                // resourceType 1 and 2 each append their own unit string; any other type shows
                // only the count. A count of 30 gives "-30 " plus the unit. There is no space
                // after the minus, unlike PExpireListAdapter.
                if (PConsumeList.getResourceType() == 1){
                    tvOrderId.setText("-"+PConsumeList.getCount()+" "+ context.getResources().getString(2131821023));
                }else if (PConsumeList.getResourceType() == 2){
                    tvOrderId.setText("-"+PConsumeList.getCount()+" "+ context.getResources().getString(2131821025));
                }else{
                    tvOrderId.setText("-"+PConsumeList.getCount());
                }

                // The raw timestamp is formatted as "dd/MM/yyyy HH:mm" with no friendly-time
                // conversion and no try/catch, unlike the comment and history lists.
                helper.setText(2131297435, PConsumeList.getFrom())
                        .setText(2131297434, ""+ CacheStore.formatTime(PConsumeList.getCreateTs(), "dd/MM/yyyy HH:mm"));


            }
        };
    }
}
