/*
 * Implementations also get the GridLayoutManager, so the answer can depend on its span count.
 */
package widget.recycler;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives the span size of the row at a position in a grid.
 */
public interface SpanSizeProvider {
    int getSpanSize(GridLayoutManager layoutManager, int position);
}
