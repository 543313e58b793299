package listener;

import android.view.View;

/**
 * Told when the context menu of a list item is asked for.
 */
public interface OnItemClickListener2<T> {
    void onContextMenu(View view, int position, T item);
}
