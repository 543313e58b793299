package adapter;

import android.content.Context;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.PGiftsItemBean;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnItemClickListener;

import java.util.List;

/**
 * Grid of gifts to send, each with its icon and price; the selected one is drawn selected. A tap
 * reports the gift to the listener, which selects it.
 */
public class GiftsAmountAdapter extends BaseAdapter2<PGiftsItemBean> {

    private final OnItemClickListener<PGiftsItemBean> listener;
    private int selectedPosition = 0;

    public GiftsAmountAdapter(Context context, List<PGiftsItemBean> data, OnItemClickListener<PGiftsItemBean> listener) {
        super(context, data, R.layout.item_gift_amount);
        this.listener = listener;
    }

    public PGiftsItemBean getItem(int position) {
        return data.get(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void onBind(ItemHolder holder, int position, PGiftsItemBean item) {
        holder.setImageUrl(R.id.iv_gift, item.getIcon(), R.drawable.image_default)
                .setText(R.id.tv_count, String.valueOf(item.getCount()));
        holder.itemView.setSelected(position == selectedPosition);
        holder.setOnClick(v -> listener.onItemClick(v, position, item));
    }
}
