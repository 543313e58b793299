/*
 * Binds each gift row and keeps one selected index. The listener's choice comes back through
 * setSelectedPosition, which stores the index and rebinds every row, so the old choice and the new
 * one both redraw.
 */
package adapter;

import android.content.Context;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.PGiftsItemBean;

import java.util.List;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnItemClickListener;

/**
 * The gifts of the send dialog: icon and coins each, the selected one drawn selected. A tap reports
 * the gift to the listener, which selects it. Rows are the caller's list, which addAll fills.
 */
public class GiftsAmountAdapter extends BaseAdapter2<PGiftsItemBean> {

    private final OnItemClickListener<PGiftsItemBean> listener;
    /**
     * Index into data of the gift drawn selected. It starts at 0, so the first gift shows selected
     * until setSelectedPosition is called.
     */
    private int selectedPosition;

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
        // The coin label is the count, a space, then the localized word; for example, count 50
        // gives 50 followed by label_coins.
        holder.setImageUrl(R.id.iv_gift_icon, item.getIcon(), R.drawable.image_default)
                .setText(R.id.tv_gift_coins, item.getCount() + " " + context.getString(R.string.label_coins));
        // Set on every bind because holders are recycled; without it, a reused row would keep
        // another gift's selection.
        holder.itemView.setSelected(position == selectedPosition);
        holder.setOnClick(v -> listener.onItemClick(v, position, item));
    }
}
