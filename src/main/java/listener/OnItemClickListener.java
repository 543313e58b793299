/*
 * Generic over the item type, so a listener gets the item without casting it out of the adapter's
 * list.
 */
package listener;

import android.view.View;

/**
 * Told when an item of a list is clicked: the clicked view, its position and the item.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
