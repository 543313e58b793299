/*
 * BaseViewHolder fixed to Object; setOnClick replaces any listener left over from an earlier bind.
 */
package base;

import android.view.View;

import holder.BaseViewHolder;

/**
 * Row holder of BaseAdapter2: the BaseViewHolder setters plus a click listener for the whole row.
 */
public class ItemHolder extends BaseViewHolder<Object> {

    public ItemHolder(View itemView) {
        super(itemView);
    }

    public void setOnClick(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
