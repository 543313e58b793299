/*
 * Computes offsets for each item so that a RecyclerView's items are separated by an even gap. For
 * a GridLayoutManager, getItemOffsets reads the item's span index, span size and row. Any other
 * manager is treated as one column where each item is its own row. The gap is split across the
 * scroll direction so every column ends up the same width, and a gap goes before each row, with
 * edge space before the first row and after the last. The setters only change fields read at the
 * next layout, so call them before the list is laid out or invalidate the decorations afterwards.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even space (px) between the items of a linear or grid list. By default the same space also goes
 * before the first row, after the last row (the edge space, see setEdgeSpace) and on both sides.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    /**
     * This starts equal to space; setEdgeSpace can change it.
     */
    private int edgeSpace;
    private boolean paddingStart = true;
    private boolean paddingEnd = true;
    private boolean paddingEdgeSide = true;

    public SpaceDecoration(int space) {
        this.space = space;
        this.edgeSpace = space;
    }

    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingEnd(boolean paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    /**
     * Space on the two sides across the scroll direction.
     */
    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    /**
     * Space before the first and after the last row.
     */
    public void setEdgeSpace(int edgeSpace) {
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // A view that is being removed, or not yet bound to an adapter position, gets NO_POSITION
        // and receives no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A manager that is not a LinearLayoutManager is treated as vertical. GridLayoutManager
        // extends LinearLayoutManager, so its own orientation is read.
        boolean vertical = !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int row = position;
        // Outside a grid each item is its own row, so the last row is simply the last item.
        int lastRow = state.getItemCount() - 1;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            // The row is the span group index, so items in the same row get the same offsets along
            // the scroll direction.
            row = lookup.getSpanGroupIndex(position, spanCount);
            // lastRow comes from the last item's group, so every item in the final row gets the
            // end edge space, not only the last item.
            lastRow = lookup.getSpanGroupIndex(state.getItemCount() - 1, spanCount);
        }
        // Across the scroll direction each column gets its share of the gaps, so all are equal.
        int before;
        int after;
        if (paddingEdgeSide) {
            // Example with space 12 and 3 columns of span 1. The columns get (12,4), (8,8) and
            // (4,12), so each gives up 16 px, every inner gap is 4+8 = 12 and both edges are 12.
            before = space - spanIndex * space / spanCount;
            after = (spanIndex + spanSize) * space / spanCount;
        } else {
            // With the same example and no side edges, the columns get (0,8), (4,4) and (8,0).
            // Each gives up 8 px, the inner gaps stay 12 and the outer sides are 0.
            before = spanIndex * space / spanCount;
            after = space - (spanIndex + spanSize) * space / spanCount;
        }
        // Along it each row has the space before it; the first row has the edge space instead.
        int start = row == 0 ? (paddingStart ? edgeSpace : 0) : space;
        // This reads as (row == lastRow) && paddingEnd. A list with a single row is both first and
        // last, so it gets edge space on both ends.
        int end = row == lastRow && paddingEnd ? edgeSpace : 0;
        if (vertical) {
            outRect.set(before, start, after, end);
        } else {
            // For a horizontal list the roles swap: row offsets go left and right, and column
            // offsets go top and bottom.
            outRect.set(start, before, end, after);
        }
    }
}
