/*
 * RecyclerView adapter that hands row creation and binding to ItemHolder objects, which subclasses
 * make per view type. onCreateViewHolder wraps each holder in an ItemViewHolder. onBindViewHolder
 * binds the item and installs click handlers for that position. A tap goes to the optional
 * listener, then to the holder, then to a subclass hook, in that order.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> items = new ArrayList<>();

    protected abstract ItemHolder<T> createHolder(int itemViewType);

    /**
     * Hook for subclasses that runs after the listener and the holder's onClick have handled a
     * tap.
     */
    protected void onAfterItemClick(View view, int position) {}

    protected void onAfterItemLongClick(View view, int position) {}

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    protected ItemClickListener clickListener;
    protected ItemLongClickListener longClickListener;

    /**
     * The outside listener runs first, then the holder's onClick, then onAfterItemClick. A
     * subclass hook therefore sees the click after everything else has reacted.
     */
    private void onItemClick(final int position, ItemHolder itemHolder, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(view, position);
        }
        itemHolder.onClick();
        onAfterItemClick(view, position);
    }

    /**
     * Only the listener decides the long-click result. With no listener it stays false, so the
     * hook still runs but the event is not consumed.
     */
    private boolean onItemLongClick(final int position, View view) {
        boolean result = false;
        if (longClickListener != null) {
            result = longClickListener.onItemLongClick(view, position);
        }
        onAfterItemLongClick(view, position);

        return result;
    }

    public void setData(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        ItemHolder<T> itemHolder = createHolder(itemType);
        View view = itemHolder.createView(viewGroup);
        return new ItemViewHolder<>(view, itemHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // onCreateViewHolder only ever builds ItemViewHolder, and only that type carries an
        // ItemHolder. Any other type is rejected.
        if (viewHolder instanceof ItemViewHolder) {
            final ItemHolder<T> itemHolder = ((ItemViewHolder<T>) viewHolder).itemHolder;
            itemHolder.bind(getItem(position), position);

            // The handlers are replaced on every bind and capture the position bound this time.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(position, itemHolder, v));

            viewHolder.itemView.setOnLongClickListener(v -> onItemLongClick(position, v));
        } else {
            throw new IllegalArgumentException("The ViewHolder item must extend BaseViewHolder");
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

}
