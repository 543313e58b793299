/*
 * Keeps the caller's list by reference: addAll and clear change that list and redraw every row,
 * and onBindViewHolder hands each position and its element to the subclass.
 */
package base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list the caller owns, every row from one layout. Subclasses bind a
 * row in onBind.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<ItemHolder> {

    protected Context context;
    protected List<T> data;
    private final int layoutId;

    public BaseAdapter2(Context context, List<T> data, @LayoutRes int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    protected abstract void onBind(ItemHolder holder, int position, T item);

    public void addAll(Collection<? extends T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row takes the parent's layout
        // params and RecyclerView adds it itself.
        return new ItemHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        onBind(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows here, but addAll, clear and binding need a real list.
        return data == null ? 0 : data.size();
    }
}
