/*
 * Feeds a list of items to an AdapterView. Each row view's holder is kept in the view's tag, so a
 * recycled view is bound again without creating a new holder.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private List<T> items = new ArrayList<>();
    protected abstract ItemHolder<T> createHolder(int viewType);

    public BaseListAdapter() {}

    public void setData(List<T> items) {
        // Copies into the adapter's own list, so later changes to the caller's list are not seen
        // until setData runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public T getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        // The row id is just the position, so ids change whenever the data shifts.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder<T> holder;
        // A new row gets a holder, has it stored as the tag, and has its children looked up once.
        // A recycled row takes its holder back from the tag.
        if (convertView == null) {
            holder = createHolder(getItemViewType(position));
            convertView = holder.createView(parent);
            convertView.setTag(holder);
            holder.findViews();
        } else {
            holder = (ItemHolder<T>) convertView.getTag();
        }
        holder.bind(getItem(position), position);
        return convertView;
    }

}
