// Stand-in for pager2banner's Banner (com.zguop:pager2banner is not served here).
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/** A ViewPager2 of pages that turns on by itself every autoTurningTime ms while it is shown. */
public class Banner extends RelativeLayout {

    private final ViewPager2 viewPager;
    private final CompositePageTransformer transformers = new CompositePageTransformer();
    private IndicatorView indicator;
    /**
     * Starts at 0, so pages never turn until this is set, unlike pager2banner's Banner, which
     * turns on its own from the start.
     */
    private long autoTurningTime;
    /**
     * Turning goes on while the user drags here, unlike pager2banner's Banner, which stops it on
     * touch down and starts it again on release.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                // With 3 pages, page 2 goes to (2 + 1) % 3 = 0, straight back to the first,
                // whereas pager2banner's Banner loops on without end.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getItemCount());
            }
            postDelayed(this, autoTurningTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setPageTransformer(transformers);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        restartTurning();
        return this;
    }

    /** The indicator follows the pages; attachToRoot puts it at the banner's bottom centre. */
    public Banner setIndicator(IndicatorView indicator, boolean attachToRoot) {
        this.indicator = indicator;
        if (attachToRoot) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            addView(indicator, params);
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        updateIndicator();
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        viewPager.registerOnPageChangeCallback(listener);
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.addTransformer(transformer);
        return this;
    }

    /** Shows multiWidth px of each neighbouring page, with pageMargin px between pages. */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        return setPageMargin(multiWidth, multiWidth, pageMargin);
    }

    /** Shows tlWidth px of the previous page and brWidth px of the next, with pageMargin px between pages. */
    public Banner setPageMargin(int tlWidth, int brWidth, int pageMargin) {
        int margin = Math.max(pageMargin, 0);
        transformers.addTransformer(new MarginPageTransformer(margin));
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setPadding(tlWidth + margin, recyclerView.getPaddingTop(), brWidth + margin, recyclerView.getPaddingBottom());
        recyclerView.setClipToPadding(false);
        return this;
    }

    public RecyclerView.Adapter getAdapter() {
        return viewPager.getAdapter();
    }

    public void setAdapter(@NonNull RecyclerView.Adapter adapter) {
        viewPager.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateIndicator();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateIndicator();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateIndicator();
            }
        });
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator != null && viewPager.getAdapter() != null) {
            indicator.initIndicatorCount(viewPager.getAdapter().getItemCount());
        }
    }

    private void restartTurning() {
        removeCallbacks(turnPage);
        if (autoTurningTime > 0 && isAttachedToWindow()) {
            postDelayed(turnPage, autoTurningTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
