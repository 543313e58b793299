/*
 * Binds a home book item, showing its name and cover (with a fallback drawable if loading fails)
 * and sending taps to the listener with the item view, position and book.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.homeData.PHomeBook;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnClickCallback;
import listener.OnItemClickListener;

import java.util.List;

public class HomeBookAdapter extends BaseAdapter2<PHomeBook> {

    private OnItemClickListener listener;

    public HomeBookAdapter(Context context, List<PHomeBook> dataList, OnItemClickListener listener) {
        super(context, dataList, R.layout.item_home_book);
        this.listener = listener;
    }

    @Override
    protected void onBind(ItemHolder holder, int position, PHomeBook item) {
        // The listener must be non-null. The callback keeps the position and item from this bind.
        holder.setOnClick(new OnClickCallback() {
            @Override
            protected void onClicked(View v) {
                listener.onItemClick(holder.getItemView(),position,item);
            }
        });
        holder.setText(R.id.tv_ranking_name,item.getBookName());
        holder.setImageUrl(R.id.iv_ranking_cover,item.getCover(),R.drawable.ic_load_ad_load_failed);
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list rather than throwing.
        return data == null ? 0 : data.size();
    }
}
