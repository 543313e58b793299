/*
 * Adapts a List to a ListView. getCount, getItem and getItemId index the list directly. getView
 * creates a BaseViewHolder only when the ListView offers no old row, keeps it in the row's tag for
 * reuse, and calls convert to bind the row. The list is held by reference, so the caller changes
 * it and then calls notifyDataSetChanged as with any BaseAdapter.
 */
package listbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import holder.BaseViewHolder;

import java.util.List;

/**
 * ListView adapter over a list the caller owns, every row from one layout. The row's holder rides
 * on its tag; subclasses bind a row in convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    private final int layoutId;

    public BaseListAdapter(Context context, List<T> data, @LayoutRes int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(BaseViewHolder<T> holder, int position, T item);

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data exists.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // This does not guard against a null list, because ListView only asks for positions below
        // getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            holder = new BaseViewHolder<>(parent, layoutId);
            // The tag is how a recycled convertView gives its holder back, so row code must not
            // overwrite the row's tag.
            holder.itemView.setTag(holder);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        convert(holder, position, getItem(position));
        return holder.itemView;
    }
}
