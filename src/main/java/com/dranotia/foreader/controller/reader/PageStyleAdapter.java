/*
 * Lists page style swatches and keeps one marked, tracked as an index that matches a PageStyle
 * ordinal.
 */
package com.dranotia.foreader.controller.reader;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PageStyleAdapter extends BaseRecyclerAdapter<Drawable> {

    private int selectedStyle;

    @Override
    protected ItemHolder<Drawable> createHolder(int viewType) {
        return new PageStyleViewHolder();
    }

    @Override
    protected void onAfterItemClick(View view, int position) {
        super.onAfterItemClick(view, position);
        // Rebinding every row moves the mark from the old swatch to the tapped one.
        selectedStyle = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        super.onBindViewHolder(holder, position);

        PageStyleViewHolder itemViewHolder = (PageStyleViewHolder)
                ((ItemViewHolder) holder).itemHolder;

        // The mark is only set here; the holder's bind method resets it to unselected.
        if (selectedStyle == position) {
            itemViewHolder.setChecked();
        }
    }

    public void setStyle(PageStyle style) {
        // Only records the index; no refresh is requested here.
        selectedStyle = style.ordinal();
    }
}
