/*
 * A BaseViewHolder typed on Object, so one holder class can bind rows of any item class in a
 * multi-type adapter.
 */
package holder;

import android.view.View;

/**
 * Row holder of BaseMultiAdapter; the row's view type is getItemViewType().
 */
public class MultiViewHolder extends BaseViewHolder<Object> {

    public MultiViewHolder(View itemView) {
        super(itemView);
    }
}
