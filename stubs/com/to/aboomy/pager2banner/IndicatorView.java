// Stand-in for pager2banner's IndicatorView (com.zguop:pager2banner is not served here).
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one a page, the current page's in the selector colour. */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int selected;
    private int color = Color.GRAY;
    private int selectorColor = Color.WHITE;
    private float radius;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3.5f * getResources().getDisplayMetrics().density;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorRadius(float radiusDp) {
        radius = radiusDp * getResources().getDisplayMetrics().density;
        requestLayout();
        return this;
    }

    public void initIndicatorCount(int pagerCount) {
        pageCount = pagerCount;
        selected = Math.min(selected, Math.max(pagerCount - 1, 0));
        requestLayout();
        invalidate();
    }

    /**
     * The selected dot changes only here, not while the pager scrolls, whereas pager2banner's
     * IndicatorView follows the scroll offset.
     */
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (pageCount * radius * 2 + Math.max(pageCount - 1, 0) * radius * 2);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (radius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == selected ? selectorColor : color);
            canvas.drawCircle(getPaddingLeft() + radius + i * radius * 4, getPaddingTop() + radius, radius, paint);
        }
    }
}
