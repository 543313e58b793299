package com.dranotia.foreader.controller.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dranotia.foreader.data.bookshelf.PReco;

/**
 * The reading page. Its reader draws the page; a tap on the left third or a swipe to the right
 * turns back, a tap on the right third or a swipe to the left turns on, and a tap in the middle
 * goes to onCenterTap. Every page mode turns the same way, at once.
 */
public class PageView extends View {

    private BaseChapterReader reader;
    private TouchListener touchListener;
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean moved;
    private boolean canTouch;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaseChapterReader createReader(PReco.RecommendBooks book) {
        if (reader == null) {
            reader = new ChapterPageLoader(this, book);
        }
        return reader;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (reader != null) {
            reader.refreshPage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (reader != null) {
            reader.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (reader == null) return true;
        float dx = event.getX() - startX;
        float dy = event.getY() - startY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                moved = false;
                // False when the touch only closed the menu or a dialog.
                canTouch = touchListener == null || touchListener.onTouchIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                moved = moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
                if (!canTouch) break;
                if (moved) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        turnPage(dx < 0);
                    } else if (touchListener != null) {
                        touchListener.cancel();
                    }
                } else if (startX < getWidth() / 3f) {
                    turnPage(false);
                } else if (startX > getWidth() * 2 / 3f) {
                    turnPage(true);
                } else if (touchListener != null) {
                    touchListener.onCenterTap();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.cancel();
                }
                break;
        }
        return true;
    }

    private void turnPage(boolean next) {
        if (touchListener != null) {
            if (next) {
                touchListener.onPageTouchEnd();
            } else {
                touchListener.onPageTouchUp();
            }
        }
        boolean turned = next ? reader.nextPage() : reader.prevPage();
        if (!turned && touchListener != null) {
            touchListener.cancel();
        }
    }

    /**
     * Touch events of the page. onPageTouchUp comes before a turn back, onPageTouchEnd before a
     * turn on, and cancel when a touch turns no page.
     */
    public interface TouchListener {
        boolean onTouchIntercept();

        void cancel();

        void onPageTouchUp();

        void onPageTouchEnd();

        void onCenterTap();
    }
}
