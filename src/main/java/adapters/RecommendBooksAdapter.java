/*
 * Binds each recommended book's name into the single text view of item_text and forwards row taps.
 */
package adapters;

import android.content.Context;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookDetail.PReBookBean;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnItemClickListener;

import java.util.List;

/**
 * Books recommended at the end of a book, one name per row. A tap reports the book to the
 * listener.
 */
public class RecommendBooksAdapter extends BaseAdapter2<PReBookBean> {

    private final OnItemClickListener<PReBookBean> listener;

    public RecommendBooksAdapter(Context context, List<PReBookBean> data, OnItemClickListener<PReBookBean> listener) {
        super(context, data, R.layout.item_text);
        this.listener = listener;
    }

    @Override
    protected void onBind(ItemHolder holder, int position, PReBookBean item) {
        holder.setText(R.id.content, item.getBookName());
        // The lambda captures this bind's position and item, so a tap reports the row as it was
        // last bound.
        holder.setOnClick(v -> listener.onItemClick(v, position, item));
    }
}
