/*
 * Binds recommended books to rows. Each row shows the book's title and its cover, with the default
 * cover as placeholder, plus a reading-progress line and a refresh marker. A tap goes to the
 * listener with the row view, position and book.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookshelf.PReco;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnClickCallback;
import listener.OnItemClickListener;

import java.util.List;

public class RecommendBooksAdapter extends BaseAdapter2<PReco.RecommendBooks> {

    private final OnItemClickListener<PReco.RecommendBooks> clickListener;

    public RecommendBooksAdapter(Context context, List<PReco.RecommendBooks> data, OnItemClickListener<PReco.RecommendBooks> clickListener) {
        super(context, data, R.layout.p_recommend_book_item);
        this.clickListener = clickListener;
    }

    @Override
    protected void onBind(final ItemHolder holder, final int position, final PReco.RecommendBooks recommendBooks) {
        holder.setOnClick(new OnClickCallback() {
            @Override
            protected void onClicked(View v) {
                clickListener.onItemClick(holder.getItemView(), position, recommendBooks);
            }
        });

        String unRead = context.getResources().getString(R.string.b_un_read);

        // A hasRead of 0 marks an unread book, and the row shows the unread string with the red
        // dot. Any other value shows the last read chapter and hides the dot.
        if (recommendBooks.hasRead == 0) {
            holder.setText(R.id.catalogue, unRead);
            holder.getView(R.id.red_dot).setVisibility(View.VISIBLE);
        } else {
            holder.setText(R.id.catalogue, recommendBooks.lastReadChapter);
            holder.getView(R.id.red_dot).setVisibility(View.GONE);
        }

        holder.setText(R.id.book_name, recommendBooks.title);
        holder.setImageUrl(R.id.imageView, recommendBooks.cover, R.drawable.default_rec_book);
        // Each branch sets visibility both ways, so a reused row never keeps the marker of a book
        // bound earlier.
        if (recommendBooks.showRefresh) {
            holder.getView(R.id.refresh).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.refresh).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
