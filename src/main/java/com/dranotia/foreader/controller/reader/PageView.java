/*
 * A custom view that hosts one BaseChapterReader and turns touches into page turns. onTouchEvent
 * records the down point, marks a move once it passes the touch slop, and on release chooses
 * between a swipe, a side tap and a centre tap; turnPage notifies the listener and then calls
 * turn. turn snapshots the current page into a bitmap, lets the reader move, snapshots the new
 * page, and starts an animator whose updates invalidate the view. While the animator runs, onDraw
 * draws the two bitmaps; otherwise it draws the reader's live page. onSizeChanged splits the
 * chapter again for the new size.
 */
package com.dranotia.foreader.controller.reader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dranotia.foreader.data.bookshelf.PReco;

/**
 * The reading page. Its reader draws the page; a tap on the left third or a swipe to the right
 * turns back, a tap on the right third or a swipe to the left turns on, and a tap in the middle
 * goes to onCenterTap. A turn follows the page mode of ReaderSettings: NONE (and SCROLL, which the
 * settings don't offer) shows the new page at once, SLIDE moves the old page out as the new one
 * comes in, COVER slides the new page in over the old one.
 */
public class PageView extends View {

    /**
     * Created once by createReader; later calls return this reader even for another book.
     */
    private BaseChapterReader reader;
    private TouchListener touchListener;
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean moved;
    private boolean canTouch;
    /** Runs from 1 to 0: the share of the width the new page still has to come in. */
    private final ValueAnimator turnAnimator = ValueAnimator.ofFloat(1, 0).setDuration(300);
    // The pages before and after the running turn, the side the new page comes from (1 right, -1
    // left) and whether the old page moves out too (SLIDE).
    private Bitmap fromPage;
    private Bitmap toPage;
    private int turnSide;
    private boolean slide;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        turnAnimator.addUpdateListener(animation -> invalidate());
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
        // splitChapter waits for a non-zero size, so this call can be the first real split of an
        // already opened chapter.
        if (reader != null) {
            reader.refreshPage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (turnAnimator.isRunning()) {
            // x is the new page's offset. With width 1080, a forward turn and value 0.5, the new
            // page sits at 540; under SLIDE the old page sits at -540, and under COVER it stays at
            // 0. A backward turn mirrors this from the left.
            float x = turnSide * getWidth() * (float) turnAnimator.getAnimatedValue();
            canvas.drawBitmap(fromPage, slide ? x - turnSide * getWidth() : 0, 0, null);
            canvas.drawBitmap(toPage, x, 0, null);
        } else if (reader != null) {
            reader.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (reader == null) return true;
        // On DOWN these use the previous start point and are ignored; only MOVE and UP read them.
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
                // Once the slop is passed, moved stays true even if the finger returns to its
                // start.
                moved = moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
                // When the down was intercepted, the whole touch turns nothing.
                if (!canTouch) break;
                if (moved) {
                    // A mostly horizontal swipe turns the page, with a left swipe (dx < 0) going
                    // forward; a mostly vertical one only cancels.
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
                touchListener.onNextPage();
            } else {
                touchListener.onPrevPage();
            }
        }
        // cancel tells the listener that its onNextPage or onPrevPage call led to no turn.
        if (!turn(next) && touchListener != null) {
            touchListener.cancel();
        }
    }

    /**
     * Turns to the next or the previous page, drawing the turn of the page mode; false when the
     * reader stays where it is.
     */
    public boolean turn(boolean next) {
        PageMode mode = ReaderSettings.getInstance().getPageMode();
        // Animates only for COVER or SLIDE, and only when the view has a size, because a bitmap
        // needs non-zero dimensions.
        boolean moving = (mode == PageMode.COVER || mode == PageMode.SLIDE) && getWidth() > 0 && getHeight() > 0;
        if (moving) {
            // The old page must be captured before the reader moves.
            fromPage = drawPage(fromPage);
        }
        // reader must already exist; the touch path checks for it, but a direct call does not.
        boolean turned = next ? reader.nextPage() : reader.prevPage();
        if (turned && moving) {
            toPage = drawPage(toPage);
            turnSide = next ? 1 : -1;
            slide = mode == PageMode.SLIDE;
            turnAnimator.start();
        }
        return turned;
    }

    /** Draws the reader's page into the bitmap, made anew when the view's size has changed. */
    private Bitmap drawPage(Bitmap page) {
        // The bitmap is reused while the view keeps its size.
        if (page == null || page.getWidth() != getWidth() || page.getHeight() != getHeight()) {
            page = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        reader.draw(new Canvas(page));
        return page;
    }

    /**
     * Touch events of the page. onPrevPage comes before a turn back, onNextPage before a
     * turn on, and cancel when a touch turns no page.
     */
    public interface TouchListener {
        boolean onTouchIntercept();

        void cancel();

        void onPrevPage();

        void onNextPage();

        void onCenterTap();
    }
}
