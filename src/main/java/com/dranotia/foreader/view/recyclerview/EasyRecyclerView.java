/*
 * Builds its views in code: a SwipeRefreshLayout holds a frame with the RecyclerView and the three
 * inflated state views, and the tip TextView sits above everything at the top edge. The private
 * show method is the only place that picks a state, so exactly one of list, progress, empty and
 * error is visible after each call. An adapter observer sends inserts, removals and full changes
 * to update, which picks the list or the empty view from the data count. The tip bar is hidden by
 * one Runnable posted on this view.
 */
package com.dranotia.foreader.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranotia.foreader.R;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with a progress, an empty and an error view
 * (erv_progress, erv_empty, erv_error) that take the list's place by state, and a tip bar over the
 * top. Once an adapter is set, each change of its data shows the list, or the empty view when it
 * holds no data. Showing any state ends the refresh spinner.
 */
public class EasyRecyclerView extends FrameLayout {

    /**
     * Milliseconds that a tip from showTip stays up before hideTip runs.
     */
    private static final int TIP_DURATION = 2000;

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final View progressView;
    private final View emptyView;
    private final TextView errorView;
    private final TextView tipView;
    /**
     * One shared instance, so removeCallbacks can cancel a pending hide before a new tip or a new
     * delay is set.
     */
    private final Runnable hideTip;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The state views are added to this frame after the list, so they draw over it when
        // visible.
        FrameLayout content = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        content.addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        // addState returns each view hidden, so nothing but the empty list shows until an adapter
        // is set or a state is shown.
        progressView = addState(inflater, content, R.layout.erv_progress);
        emptyView = addState(inflater, content, R.layout.erv_empty);
        // The root of erv_error must be a TextView, or this cast fails during construction;
        // showErrorMessage writes into it.
        errorView = (TextView) addState(inflater, content, R.layout.erv_error);

        // SwipeRefreshLayout expects a single child, hence the wrapping frame.
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(content);
        // The state views cover the list, so the pull is allowed whenever the list is at its top.
        refreshLayout.setOnChildScrollUpCallback((parent, child) ->
                recyclerView.getVisibility() == VISIBLE && recyclerView.canScrollVertically(-1));
        // Pull-to-refresh stays off until a refresh listener is set.
        refreshLayout.setEnabled(false);
        addView(refreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        tipView = new TextView(context);
        tipView.setBackgroundColor(0xCC333333);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        // 8 dp in px, for example 24 px at density 3.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setVisibility(GONE);
        // Added after refreshLayout, so it draws above the list, and the gravity pins it to the
        // top.
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Built once so that this same instance can be removed from the message queue later.
        hideTip = () -> tipView.setVisibility(GONE);
    }

    private static View addState(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        // Inflating with the parent but without attaching gives the layout params that suit the
        // parent; addView then attaches the view.
        View view = inflater.inflate(layoutId, parent, false);
        view.setVisibility(GONE);
        parent.addView(view);
        return view;
    }

    /**
     * Call this before setting the adapter: setAdapter attaches the adapter, and
     * RecyclerArrayAdapter reads the layout manager at that point to set grid spans.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows the list at once; from then on the adapter's data decides between list and empty view.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        attach(adapter);
        showRecycler();
    }

    /**
     * Shows the progress view until the adapter's data first changes.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter<?> adapter) {
        attach(adapter);
        showProgress();
    }

    /**
     * A null adapter clears the list and adds no observer, so the state stays on whatever the
     * caller shows next.
     */
    private void attach(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        // Footer state changes arrive as item changes and leave the shown state alone.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Also fired by notifyDataSetChanged, for example after
                // RecyclerArrayAdapter.clear, which then shows the empty view.
                update(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // An insert of zero rows still arrives here, so a list still showing progress
                // switches to the empty view.
                update(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // Removing the last item switches to the empty view.
                update(adapter);
            }
        });
    }

    private void update(RecyclerView.Adapter<?> adapter) {
        // A RecyclerArrayAdapter counts its data only, without header and footer rows.
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter<?>) adapter).getCount() : adapter.getItemCount();
        if (count == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // Turns the pull on together with the listener, so a pull never starts with nothing to
        // answer it.
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Any later show call turns the spinner off again, so switching state after this call ends a
     * spinner started here.
     */
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void showProgress() {
        show(progressView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showErrorMessage(String message) {
        // The text stays for later showError calls, which do not reset it.
        errorView.setText(message);
        show(errorView);
    }

    public void showRecycler() {
        show(recyclerView);
    }

    private void show(View shown) {
        // Ends any refresh spinner, so a finished load needs no separate setRefreshing(false).
        refreshLayout.setRefreshing(false);
        // Every view is set on each call, so the caller never has to hide the previous state.
        recyclerView.setVisibility(shown == recyclerView ? VISIBLE : GONE);
        progressView.setVisibility(shown == progressView ? VISIBLE : GONE);
        emptyView.setVisibility(shown == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(shown == errorView ? VISIBLE : GONE);
    }

    /**
     * Shows the text in the tip bar for TIP_DURATION ms.
     */
    public void showTip(String text) {
        // setTipViewText cancels a pending hide first, so a new tip shown during an old one gets
        // the full TIP_DURATION.
        setTipViewText(text);
        hideTipView(TIP_DURATION);
    }

    /**
     * Shows the text in the tip bar until hideTipView.
     */
    public void setTipViewText(String text) {
        // Cancelling the pending hide keeps a tip set here from vanishing on the timer of an
        // earlier showTip.
        removeCallbacks(hideTip);
        tipView.setText(text);
        tipView.setVisibility(VISIBLE);
    }

    public void hideTipView(int delayMillis) {
        // Only the latest delay counts: hideTipView(5000) followed by hideTipView(0) hides the tip
        // almost at once.
        removeCallbacks(hideTip);
        postDelayed(hideTip, delayMillis);
    }

    /**
     * A line of the given colour and height under every row, inset by the paddings (px).
     */
    public void addDivider(int color, int height, int paddingLeft, int paddingRight) {
        // Divider leaves a gap under each row and paints the line into it before the rows are
        // drawn.
        recyclerView.addItemDecoration(new Divider(color, height, paddingLeft, paddingRight));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void removeAllItemDecoration() {
        // Always removing index 0 avoids index shifts; this also drops dividers added through
        // addDivider.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    private static class Divider extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();
        private final int height;
        private final int paddingLeft;
        private final int paddingRight;

        Divider(int color, int height, int paddingLeft, int paddingRight) {
            paint.setColor(color);
            this.height = height;
            this.paddingLeft = paddingLeft;
            this.paddingRight = paddingRight;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // Every row, including the last, gets the gap; for example, height 2 adds 2 px under
            // each row.
            outRect.bottom = height;
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The line spans the list's inner width minus the extra insets: width 1080, no list
            // padding and insets of 16 each give 16 to 1064.
            int left = parent.getPaddingLeft() + paddingLeft;
            int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
            for (int i = 0; i < parent.getChildCount(); i++) {
                // Only attached children are walked, so only rows on screen get lines; each line
                // starts at the row's bottom edge, inside the gap getItemOffsets added.
                int top = parent.getChildAt(i).getBottom();
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}
