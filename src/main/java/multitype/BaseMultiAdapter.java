/*
 * Maps each item's type to a registered layout and lets a subclass fill the row in convert. A
 * subclass registers its types with addItemType. getItemViewType reads the type from the item,
 * onCreateViewHolder looks up the layout for that type, and onBindViewHolder hands the holder and
 * item to convert. The span lookup and the context are set in onAttachedToRecyclerView, so
 * setSpanSizeProvider must be called before the adapter is attached.
 */
package multitype;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import entity.MultiTypeItem;
import holder.MultiViewHolder;
import widget.recycler.SpanSizeProvider;

import java.util.List;

/**
 * RecyclerView adapter whose rows take the layout registered for their item type (addItemType).
 * A type with no layout gets an empty row. context is set once the adapter is attached.
 */
public abstract class BaseMultiAdapter<T extends MultiTypeItem, VH extends MultiViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> data;
    /**
     * Maps item type to layout resource id; a type that was never registered reads as 0.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    private SpanSizeProvider spanSizeProvider;

    public BaseMultiAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract void convert(VH holder, T item);

    protected void addItemType(int type, @LayoutRes int layoutId) {
        layouts.put(type, layoutId);
    }

    /**
     * Used when the list is laid out by a GridLayoutManager.
     */
    public void setSpanSizeProvider(SpanSizeProvider provider) {
        spanSizeProvider = provider;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        context = recyclerView.getContext();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only here, so a provider set after attaching, or a RecyclerView
        // with no layout manager yet, leaves the grid on its default of one span per item.
        if (spanSizeProvider != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSizeProvider.getSpanSize(grid, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // data must be non-null here; getItemCount reports 0 for null, so no position is ever
        // asked for then.
        return data.get(position).getItemType();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = layouts.get(viewType);
        // SparseIntArray returns 0 for a missing key, so an unknown type, such as 0 from an item
        // without a layout, gets an empty Space view instead of an inflate call.
        View view = layoutId == 0 ? new Space(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return (VH) new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
