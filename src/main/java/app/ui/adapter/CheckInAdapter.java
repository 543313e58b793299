/*
 * Binds one calendar day per row from PCheckInBean and forwards taps with the row's position.
 */
package app.ui.adapter;

import android.content.Context;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.wealCenter.PCheckInBean;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnItemClickListener;

import java.util.List;

/**
 * Days of the check-in calendar: day number and coin reward, a mark on checked days, today drawn
 * selected. A tap reports the day to the listener.
 */
public class CheckInAdapter extends BaseAdapter2<PCheckInBean> {

    private final OnItemClickListener<PCheckInBean> listener;

    public CheckInAdapter(Context context, List<PCheckInBean> data, OnItemClickListener<PCheckInBean> listener) {
        super(context, data, R.layout.adapter_check_in_item);
        this.listener = listener;
    }

    @Override
    protected void onBind(ItemHolder holder, int position, PCheckInBean item) {
        // The reward is shown with a plus sign; for example, giftCount 10 gives +10.
        holder.setText(R.id.tv_day, String.valueOf(item.getDayCount()))
                .setText(R.id.tv_gift_count, "+" + item.getGiftCount())
                .setVisible(R.id.iv_checked, item.isHasCheck());
        // The checked mark and today's selection are set on every bind, because a recycled row
        // would otherwise keep another day's state.
        holder.itemView.setSelected(item.isToday());
        holder.setOnClick(v -> listener.onItemClick(v, position, item));
    }
}
