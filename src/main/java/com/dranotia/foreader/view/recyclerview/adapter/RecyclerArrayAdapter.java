/*
 * Keeps the data in objects, the header ItemViews in headers, and one FrameLayout footer holding
 * the load-more, no-more and error views. Adapter positions run through the headers first, then
 * the data, then the footer; getItemViewType maps each position to a type, giving data rows the
 * types from getViewType and headers and footer negative types. The footer's state lives in
 * footerState: setFooterState rebinds the footer, and bindFooter shows the matching view and, in
 * the load-more state, posts one onLoadMore until the state is set again. Data changes notify the
 * RecyclerView with positions shifted past the headers.
 */
package com.dranotia.foreader.view.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import holder.BaseViewHolder;
import listener.ListLoadListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, with header rows before the data and one footer row after
 * it. The footer shows the load-more view (setMore), the no-more view (setNoMore) or the error view
 * (setError) by state; when the load-more view is bound, the listener is asked for the next page.
 * Adding data puts the footer back to load-more (or no-more when nothing came). Subclasses make
 * the data rows in createItemViewHolder and may split them by getViewType. Positions given to and
 * taken from callers count data items only.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A tap on a data row.
     */
    public interface OnItemClickListener {
        /**
         * Given the data index, not the adapter position.
         */
        void onItemClick(int position);
    }

    /**
     * A header row: onCreateView makes its view once, onBindView runs on every bind.
     */
    public interface ItemView {
        /**
         * Called once for each holder created, from onCreateViewHolder; the view it returns
         * becomes the row's itemView.
         */
        View onCreateView(ViewGroup parent);

        /**
         * Gets the view that onCreateView made, on every bind of that header's position.
         */
        void onBindView(View headerView);
    }

    // Data rows use the subclass's view types (0 and up); header i uses TYPE_HEADER - i.
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_HEADER = -2;

    /**
     * STATE_HIDE shows none of the three footer views; the footer row stays in place with no
     * height.
     */
    private static final int STATE_HIDE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    protected Context context;
    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Its onLoadMore is posted to the footer's message queue, never called during binding.
     */
    private ListLoadListener moreListener;
    /**
     * Made by the first setMore, setNoMore or setError; while it is null there is no footer row
     * and footer states are only stored.
     */
    private FrameLayout footer;
    private View moreView;
    private View noMoreView;
    private View errorView;
    private int footerState = STATE_HIDE;
    /**
     * Set when a load is posted and cleared on every state change, so rebinding the load-more
     * footer asks only once per page.
     */
    private boolean loadingMore;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called for data view types only; the holder's itemView gets the click handler if a listener
     * is set.
     */
    public abstract BaseViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Given a data index; the result must be 0 or more, since a negative type would be read as a
     * header or the footer.
     */
    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Set this before rows are created: only holders made afterwards get the click handler.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void addHeader(ItemView header) {
        // Headers come first, so headers.size() - 1 is the new header's position; a second header
        // goes in at position 1.
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    public void addAll(Collection<? extends T> items) {
        // A null collection counts as zero items. The insert starts after the headers and the old
        // data: with 1 header and 10 items, 5 new items go in at position 11, for 5 rows.
        int count = items == null ? 0 : items.size();
        if (count > 0) {
            objects.addAll(items);
        }
        // Sent even for no items, so a list view waiting on the first page learns it is empty.
        notifyItemRangeInserted(headers.size() + objects.size() - count, count);
        // Only once setMore has run: new data puts the footer back to load-more, and an empty page
        // switches it to no-more, which ends paging.
        if (moreView != null) {
            setFooterState(count > 0 ? STATE_MORE : STATE_NO_MORE);
        }
    }

    public void remove(int position) {
        // A data index, shifted past the headers for the notification; an index out of range
        // throws from the list.
        objects.remove(position);
        notifyItemRemoved(headers.size() + position);
    }

    public void remove(T item) {
        // Matches by equals and removes only the first match; an item that is not present is
        // ignored.
        int position = objects.indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    /**
     * Drops all data and hides the footer until data comes again.
     */
    public void clear() {
        objects.clear();
        // Set directly, without a footer notification, because notifyDataSetChanged rebinds the
        // footer anyway; clearing loadingMore lets a later load-more bind ask again.
        footerState = STATE_HIDE;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    /**
     * A copy, so callers may remove items while walking it.
     */
    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public int getCount() {
        return objects.size();
    }

    /**
     * Sets the load-more view; the listener (may be null) is asked for a page when it is bound.
     */
    public void setMore(@LayoutRes int layoutId, ListLoadListener listener) {
        moreView = addFooterView(layoutId);
        // With a null listener the load-more view shows but no page is ever requested.
        moreListener = listener;
    }

    public void setNoMore(@LayoutRes int layoutId) {
        noMoreView = addFooterView(layoutId);
    }

    /**
     * Returns the error view so the caller can make a tap on it resume loading.
     */
    public View setError(@LayoutRes int layoutId) {
        errorView = addFooterView(layoutId);
        return errorView;
    }

    /**
     * No more pages: shows the no-more view.
     */
    public void stopMore() {
        // Also clears loadingMore, like every state change.
        setFooterState(STATE_NO_MORE);
    }

    /**
     * A page failed: shows the error view and loads nothing until resumeMore.
     */
    public void pauseMore() {
        setFooterState(STATE_ERROR);
    }

    /**
     * Shows the load-more view again, which asks for the next page once it is on screen.
     */
    public void resumeMore() {
        setFooterState(STATE_MORE);
    }

    private View addFooterView(int layoutId) {
        // The first footer view adds a footer row without any notification, so these setters
        // belong before the adapter is attached or filled.
        if (footer == null) {
            footer = new FrameLayout(context);
            // Full width; the height follows whichever footer view shows, so with none showing the
            // row has no height.
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Inflated against the footer to get fitting params, but added hidden; bindFooter decides
        // which view shows.
        View view = LayoutInflater.from(context).inflate(layoutId, footer, false);
        view.setVisibility(View.GONE);
        footer.addView(view);
        return view;
    }

    private void setFooterState(int state) {
        // Clearing loadingMore on every change means that entering STATE_MORE again lets the next
        // bind post exactly one new request.
        footerState = state;
        loadingMore = false;
        // Without a footer only the state is stored; it takes effect once a footer exists and is
        // bound.
        if (footer != null) {
            // With a payload the animator rebinds the same holder instead of making a second
            // one for the one footer view.
            notifyItemChanged(getItemCount() - 1, state);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 10 items and a footer make 13 rows, with the footer at position
        // 12.
        return headers.size() + objects.size() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Header i gets TYPE_HEADER - i, so the third header (i = 2) is type -4.
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        // Checked before the data branch, so the last row is never passed to getViewType.
        if (footer != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // Position minus the header count gives the data index: position 3 with 2 headers is item
        // 1.
        return getViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // There is one footer view; a new holder takes it over from an old one.
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            // The holder only carries the view; bindFooter does the binding.
            return new PlainHolder(footer);
        }
        if (viewType <= TYPE_HEADER) {
            // Reverses the type mapping, so type -4 gives header index 2.
            return new PlainHolder(headers.get(TYPE_HEADER - viewType).onCreateView(parent));
        }
        BaseViewHolder<T> holder = createItemViewHolder(parent, viewType);
        if (itemClickListener != null) {
            // The position is read at tap time, so the listener gets the current index after
            // inserts or removals. A row being removed has adapter position -1, which falls
            // outside the range, so its tap is dropped.
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - headers.size();
                if (position >= 0 && position < objects.size()) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is taken from the holder rather than the position, so binding always matches
        // how the holder was made.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_FOOTER) {
            bindFooter();
        } else if (viewType <= TYPE_HEADER) {
            headers.get(TYPE_HEADER - viewType).onBindView(holder.itemView);
        } else {
            // setData receives the item together with its data index.
            int index = position - headers.size();
            ((BaseViewHolder<T>) holder).setData(objects.get(index), index);
        }
    }

    private void bindFooter() {
        // Exactly one view shows per state, and none for STATE_HIDE; a state whose view was never
        // set shows nothing.
        setVisible(moreView, footerState == STATE_MORE);
        setVisible(noMoreView, footerState == STATE_NO_MORE);
        setVisible(errorView, footerState == STATE_ERROR);
        // loadingMore keeps repeated binds of the same footer, for example when scrolling back and
        // forth, from asking again until setFooterState runs.
        if (footerState == STATE_MORE && !loadingMore && moreListener != null) {
            loadingMore = true;
            // Posted, so the listener may change the adapter outside of the layout pass.
            footer.post(() -> moreListener.onLoadMore());
        }
    }

    private static void setVisible(View view, boolean visible) {
        // Skips footer views that were never set.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * In a grid, header and footer rows take the whole width.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // A layout manager set later, or one that is not a grid, leaves the span lookup untouched.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Negative types are the header and footer rows, so in a 3-span grid they take
                    // 3 spans and each data row takes 1.
                    return getItemViewType(position) < 0 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Holder for header and footer rows, which keep no binding state of their own.
     */
    private static class PlainHolder extends RecyclerView.ViewHolder {
        PlainHolder(View itemView) {
            super(itemView);
        }
    }
}
