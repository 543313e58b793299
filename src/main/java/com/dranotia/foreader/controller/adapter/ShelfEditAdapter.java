/*
 * Binds bookshelf books into editable rows with a selection checkbox. The selection is kept in
 * each item's isSeleted field rather than in the recycled views, so the checkbox and a tap on the
 * whole row both write to that field. A row also shows either the last read chapter or a no-read
 * label with a "new" marker.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import holder.BaseViewHolder;

public class ShelfEditAdapter extends RecyclerArrayAdapter<PReco.RecommendBooks> {

    public ShelfEditAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<PReco.RecommendBooks>(parent, R.layout.item_shelfedit_layout) {
            @Override
            public void setData(PReco.RecommendBooks items, int position) {
                super.setData(items, position);
                // A hasRead of 0 shows the no-read string and the new marker; any other value
                // shows lastReadChapter and hides the marker.
                if (items.hasRead == 0) {
                    helper.setText(R.id.tv_continue_read, context.getResources().getString(R.string.no_read))
                            .getView(R.id.newviewOn).setVisibility(View.VISIBLE);
                } else {
                    helper.setText(R.id.tv_continue_read, items.lastReadChapter)
                            .getView(R.id.newviewOn).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_book_title, items.title)
                        .setImageUrl(R.id.iv_cover, items.cover, R.drawable.placeholder_book_cover);
                CheckBox checkBox = helper.getView(R.id.check_box);
                // The listener of the item this row showed before must not take the new value.
                checkBox.setOnCheckedChangeListener(null);
                // With no listener attached, this only restores the box from the item's flag and
                // writes nothing back.
                checkBox.setChecked(items.isSeleted);
                // From here on, each toggle of the box writes straight into the item it now shows.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        items.isSeleted = isChecked;
                    }
                });

                // A tap anywhere on the row line toggles the selection as well.
                helper.getView(R.id.ll_line).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped first and the box then follows it. The box's
                        // listener writes the same value again, so both stay in agreement.
                        items.isSeleted = !items.isSeleted;
                        checkBox.setChecked(items.isSeleted);
                    }
                });
            }
        };
    }
}
