/*
 * Binds a list of book tags to rows. Each row gets the tag's title, and a tap on the row goes to
 * the listener given at construction, along with the row view, its position and the tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookDetail.PBookTag;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnClickCallback;
import listener.OnItemClickListener;

import java.util.List;

public class BookTagAdapter extends BaseAdapter2<PBookTag> {

    private OnItemClickListener clickListener;

    public BookTagAdapter(Context context, List<PBookTag> data, OnItemClickListener clickListener) {
        super(context, data, R.layout.p_book_tag_item);
        this.clickListener = clickListener;
    }

    @Override
    protected void onBind(ItemHolder holder, int position, PBookTag bookTag) {
        holder.setText(R.id.tag_title, bookTag.getTitle());
        holder.setOnClick(new OnClickCallback() {
            @Override
            protected void onClicked(View v) {
                clickListener.onItemClick(holder.getItemView(), position, bookTag);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }
}
