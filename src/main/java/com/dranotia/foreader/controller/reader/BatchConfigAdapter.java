/*
 * RecyclerView adapter for batch options that keeps one selected row, the first by default. It
 * marks that row after the base bind has drawn it unselected.
 */
package com.dranotia.foreader.controller.reader;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.data.bookOrder.PBatchConfigBean;

public class BatchConfigAdapter extends BaseRecyclerAdapter<PBatchConfigBean> {


    private int selectedPosition = 0;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onAfterItemClick(View view, int position) {
        super.onAfterItemClick(view, position);
        // Rebinding every row lets bind reset the old selection and gives the new row its selected
        // look.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The base bind runs first and resets the row. Only after that is the selected look
        // applied.
        super.onBindViewHolder(viewHolder, position);
        BatchConfigItemHolder itemHolder = (BatchConfigItemHolder)((ItemViewHolder) viewHolder).itemHolder;
        if (selectedPosition == position){
            itemHolder.setSelectedState();
        }
    }

    @Override
    protected ItemHolder<PBatchConfigBean> createHolder(int itemViewType) {
        return new BatchConfigItemHolder();
    }

    public void clearSelection(){
        // Moves the selection back to the first row without refreshing, so the change shows on the
        // next bind.
        selectedPosition = 0;
    }

}
