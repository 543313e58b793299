/*
 * Wraps an ItemHolder as a RecyclerView holder, calling findViews once at construction.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {
	public ItemHolder<T> itemHolder;

	public ItemViewHolder(View v, ItemHolder<T> itemHolder) {
		super(v);

		this.itemHolder = itemHolder;
		itemHolder.findViews();
	}
}
