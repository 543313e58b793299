/*
 * Turns a book's chapter list into drawable pages and tracks the reading position. The constructor
 * loads the saved record and display settings; once subclasses fill chapters, openChapter picks
 * the starting chapter and page. A page turn moves pagePos inside pages, and at a chapter edge it
 * asks mayEnter, then moves currentIndex through splitNextChapter or splitPrevChapter, each of
 * which runs splitChapter again. Every move ends in chapterChanged or showPage, which invalidate
 * the PageView and report to the callback; PageView then calls draw, which reads pages and
 * pagePos. saveReadProgress writes the position back to the record.
 */
package com.dranotia.foreader.controller.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookDetail.PChaptersBean;
import com.dranotia.foreader.data.bookDetail.PHistoryBean;
import com.dranotia.foreader.data.bookshelf.PReco;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.billing.BookFileStore;

/**
 * The reading core behind a PageView: the book's chapter list, the open chapter split into pages
 * by the view's size and the font size, page turns that cross chapters (the callback is asked
 * before a chapter is entered), and the reading record (BookFileStore record.dat).
 * loadState is the state of the open chapter: 1 its text is not on the device (or the view
 * has no size yet), 2 split into pages, 3 it could not be read. Subclasses give the text and hear
 * of every split through splitCurrentChapter, splitNextChapter and splitPrevChapter.
 */
public abstract class BaseChapterReader {
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_READY = 2;
    protected static final int STATE_FAILED = 3;

    protected final PReco.RecommendBooks book;
    protected ChapterCallback callback;
    protected List<PChaptersBean> chapters = new ArrayList<>();
    /**
     * The index into chapters of the open chapter. splitChapter does not range-check it, so every
     * caller checks the bounds before moving it.
     */
    protected int currentIndex;
    /**
     * This class only writes it, as the index held before each chapter move.
     */
    protected int lastIndex;
    /**
     * openChapter compares this record's chapter id to decide the starting page, and
     * saveReadProgress replaces the record.
     */
    protected PHistoryBean record;
    protected int loadState = STATE_LOADING;
    /**
     * Gates openChapter and notifyChapterList. Within this class it is set true only in
     * requestChapterList.
     */
    protected boolean hasChapters;

    private final PageView pageView;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int margin;
    /**
     * False until a chapter is opened, and false again after onClose. Page turns, refreshPage and
     * saveReadProgress do nothing while it is false.
     */
    private boolean chapterOpen;
    private boolean batchOrdering;
    private boolean nightMode;
    private PageStyle pageStyle;
    /** Pages of the current chapter; null until it is split. */
    private List<ReadPageData> pages;
    /**
     * May briefly exceed the page count, for example a saved page from a smaller font size, until
     * showPage clamps it.
     */
    private int pagePos;
    /**
     * The percentage drawn in the footer; it stays at 100 until the first onBatteryChanged.
     */
    private int battery = 100;

    public BaseChapterReader(PageView pageView, PReco.RecommendBooks book) {
        this.pageView = pageView;
        this.book = book;
        // A null record, meaning nothing was saved, is replaced by a record with time 0, chapter
        // id 0 and page 0.
        record = BookFileStore.getInstance().loadRecord(book._id);
        if (record == null) {
            record = new PHistoryBean(book._id, 0, 0, 0);
        }
        nightMode = ReaderSettings.getInstance().isNightMode();
        pageStyle = ReaderSettings.getInstance().getPageStyle();
        DisplayMetrics metrics = pageView.getResources().getDisplayMetrics();
        // Converts 16dp to pixels; at a density of 2.0 this gives 32px.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));
        titlePaint.setFakeBoldText(true);
        // The body and title paints take their sizes from the saved font size, so pages split
        // right after construction already use it.
        applyTextSize();
    }

    protected abstract boolean isChapterDownloaded(PChaptersBean chapter);

    /**
     * The chapter's text, one paragraph a line.
     */
    protected abstract BufferedReader openChapterReader(PChaptersBean chapter) throws Exception;

    /**
     * Takes the book's chapter list, locates the recorded chapter and opens it if none is open.
     */
    public abstract void onChaptersUpdated();

    /**
     * Takes the book's chapter list again, keeping the open chapter.
     */
    public abstract void refreshChapters();

    /**
     * Dropping the callback stops all later notifications. With pages null, draw shows only the
     * notice until a chapter is split again.
     */
    public void onClose() {
        chapterOpen = false;
        pages = null;
        callback = null;
    }

    /**
     * Splits the current chapter again.
     */
    boolean splitCurrentChapter() {
        return splitChapter();
    }

    /**
     * Moves to the next chapter and splits it.
     */
    boolean splitNextChapter() {
        // There is no bounds check here; nextPage checks that a next chapter exists before calling
        // this.
        lastIndex = currentIndex;
        currentIndex++;
        return splitChapter();
    }

    /**
     * Moves to the previous chapter and splits it.
     */
    boolean splitPrevChapter() {
        // prevPage rules out chapter 0 before calling this, so currentIndex never goes below 0 on
        // this path.
        lastIndex = currentIndex;
        currentIndex--;
        return splitChapter();
    }

    protected boolean isChapterOpen() {
        return chapterOpen;
    }

    /**
     * Opens the current chapter, at the recorded page when it is the recorded chapter.
     */
    protected void openChapter() {
        if (!hasChapters || chapters.isEmpty()) return;
        // Pulls an index left over from a longer list back to the last chapter; index 12 with 10
        // chapters opens index 9.
        currentIndex = Math.min(currentIndex, chapters.size() - 1);
        // The saved page applies only when this chapter's id matches the record's chapter id; any
        // other chapter opens at page 0.
        pagePos = chapters.get(currentIndex).getId() == record.getChapterId() ? record.getPagePos() : 0;
        chapterOpen = true;
        // The split must come before chapterChanged, so that showPage clamps pagePos against the
        // new pages and reports the new total.
        splitCurrentChapter();
        chapterChanged();
    }

    /**
     * Opens a chapter at its first page, without asking the callback (the caller has checked).
     */
    public void openChapter(int pos) {
        // An out-of-range position is ignored with no callback, so the screen keeps showing the
        // old chapter.
        if (pos < 0 || pos >= chapters.size()) return;
        lastIndex = currentIndex;
        currentIndex = pos;
        pagePos = 0;
        chapterOpen = true;
        splitCurrentChapter();
        chapterChanged();
    }

    public void setCallback(ChapterCallback callback) {
        this.callback = callback;
    }

    /**
     * The book's chapter list was set from the device copy.
     */
    public void useCachedChapters() {
        onChaptersUpdated();
        notifyChapterList();
    }

    /**
     * The book's chapter list was set from the server.
     */
    public void requestChapterList() {
        refreshChapters();
        // Opens only when the list is non-empty and nothing is open yet, so a refresh during
        // reading keeps the current position.
        if (!chapters.isEmpty() && !isChapterOpen()) {
            hasChapters = true;
            openChapter();
        }
        notifyChapterList();
    }

    public boolean nextPage() {
        if (!chapterOpen) return false;
        if (pages != null && pagePos < pages.size() - 1) {
            pagePos++;
            showPage();
            return true;
        }
        // On the last page of the last chapter nothing moves; the callback only hears onReachEnd.
        if (currentIndex + 1 >= chapters.size()) {
            if (callback != null) {
                callback.onReachEnd();
            }
            return false;
        }
        // The pay or login check can veto the turn; in that case no state has changed.
        if (!mayEnter(currentIndex + 1)) return false;
        // pagePos is reset before the split, so showPage places the next chapter at its first
        // page. The turn counts even if that chapter's text is not on the device yet, and then the
        // loading notice is drawn.
        pagePos = 0;
        splitNextChapter();
        chapterChanged();
        return true;
    }

    public boolean prevPage() {
        if (!chapterOpen) return false;
        if (pages != null && pagePos > 0) {
            pagePos--;
            showPage();
            return true;
        }
        // The first page of chapter 0 has nothing before it, and unlike the end, no callback is
        // made.
        if (currentIndex == 0 || !mayEnter(currentIndex - 1)) return false;
        splitPrevChapter();
        // pagePos is set after the split because it depends on the new page count: a 7-page
        // chapter opens at pagePos 6, and an unsplit chapter opens at 0.
        pagePos = pages == null ? 0 : pages.size() - 1;
        chapterChanged();
        return true;
    }

    /**
     * Splits the current chapter again, keeping the page (its text may just have arrived).
     */
    public void refreshPage() {
        if (!chapterOpen) return;
        // Only pages is replaced, so pagePos is kept. showPage then clamps it: pagePos 9 becomes 5
        // if a larger font leaves 6 pages.
        splitCurrentChapter();
        showPage();
        // Reports the focused page only when the split succeeded.
        if (loadState == STATE_READY && callback != null) {
            callback.onPageFocused(pagePos);
        }
    }

    /**
     * Asks for the current chapter's text again and shows what the device has now.
     */
    public void reloadCurrentChapter() {
        PChaptersBean chapter = getCurrentChapter();
        if (chapter != null && callback != null) {
            callback.loadPages(Collections.singletonList(chapter));
        }
        // Draws right away whatever text the device holds now; text that arrives later needs
        // another refreshPage, and needsReload identifies that case.
        refreshPage();
    }

    /**
     * Ends the wait for the current chapter after a request failed: the page says loading failed
     * and the next page turn goes on to the next chapter.
     */
    public void loadNextChapter() {
        // pages is left as it is; draw shows the failure text whenever loadState is not READY.
        loadState = STATE_FAILED;
        pageView.invalidate();
    }

    public PChaptersBean getChapter(int pos) {
        // Returns null for any out-of-range position, including -1 and any position in an empty
        // list.
        return pos >= 0 && pos < chapters.size() ? chapters.get(pos) : null;
    }

    public PChaptersBean getCurrentChapter() {
        return getChapter(currentIndex);
    }

    public List<PChaptersBean> getChapterList() {
        return chapters;
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    /**
     * pos must be a valid index; List.get throws IndexOutOfBoundsException otherwise.
     */
    public int getChapterPayState(int pos) {
        return chapters.get(pos).getPayState();
    }

    /**
     * True when the chapter needs a signed-in reader.
     */
    public boolean isChapterLocked(int pos) {
        // The same precondition as getChapterPayState applies to pos.
        return chapters.get(pos).isNeedLogin();
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * True when the open chapter is the given one and is still waiting for its text.
     */
    public boolean needsReload(String chapterId) {
        PChaptersBean chapter = getCurrentChapter();
        // Also true for FAILED as well as LOADING, so text delivered after a failure still
        // triggers a reload.
        return chapterOpen && loadState != STATE_READY && chapter != null
                && Objects.equals(chapter.getStringId(), chapterId);
    }

    public PReco.RecommendBooks getBookDetail() {
        return book;
    }

    public void setBatchOrdering(boolean batchOrdering) {
        this.batchOrdering = batchOrdering;
    }

    /**
     * Marks chapters pos..pos+size-1 bought. During a batch order, the current chapter is split
     * again when it is one of them, which asks for its text if it is not on the device.
     */
    public void applyBatchOrder(int pos, int size) {
        // Clamps to the list's bounds. With 10 chapters, pos -2 and size 5 marks 0..2, and pos 8
        // and size 5 marks 8 and 9.
        for (int i = Math.max(pos, 0); i < Math.min(pos + size, chapters.size()); i++) {
            chapters.get(i).setPayState(1);
        }
        // Compares currentIndex with the unclamped range pos..pos+size-1.
        if (batchOrdering && currentIndex >= pos && currentIndex < pos + size) {
            refreshPage();
        }
        // The flag covers a single call, so setBatchOrdering must be called again before the next
        // order.
        batchOrdering = false;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        ReaderSettings.getInstance().setNightMode(nightMode);
        pageView.invalidate();
    }

    public void onBatteryChanged(int level) {
        battery = level;
        pageView.invalidate();
    }

    public void onTimeTick() {
        pageView.invalidate();
    }

    public void saveReadProgress() {
        PChaptersBean chapter = getCurrentChapter();
        if (!chapterOpen || chapter == null) return;
        // The record stores the chapter's id, not its index, so openChapter finds the same chapter
        // even if the list order changes.
        record = new PHistoryBean(book._id, System.currentTimeMillis(), chapter.getId(), pagePos);
        BookFileStore.getInstance().saveRecord(record);
    }

    public void release() {
        onClose();
    }

    /**
     * Font size in sp; the chapter is split again.
     */
    public void setFontSize(int fontSize) {
        ReaderSettings.getInstance().setFontSize(fontSize);
        applyTextSize();
        // refreshPage does nothing while no chapter is open, but the new paint sizes still apply
        // to the next split.
        refreshPage();
    }

    /**
     * Kept as a setting, which PageView reads at each turn.
     */
    public void setPageMode(PageMode pageMode) {
        ReaderSettings.getInstance().setPageMode(pageMode);
    }

    /**
     * Night mode shows the NIGHT style whatever style is set.
     */
    public void setPageStyle(PageStyle pageStyle) {
        // The chosen style is kept while night mode is on, so switching night off brings it back.
        this.pageStyle = pageStyle;
        ReaderSettings.getInstance().setPageStyle(pageStyle);
        pageView.invalidate();
    }

    private void applyTextSize() {
        float size = ReaderSettings.getInstance().getTextSize();
        textPaint.setTextSize(size);
        // The title is 1.2 times the body size; 36px body text gives a 43.2px title.
        titlePaint.setTextSize(size * 1.2f);
    }

    private boolean mayEnter(int pos) {
        PChaptersBean chapter = chapters.get(pos);
        // With no callback every chapter may be entered. The chapter's isNeedLogin value is passed
        // as isPay.
        return callback == null || callback.onPayCheck(chapter.getPayState(), pos, chapter.isNeedLogin());
    }

    private void notifyChapterList() {
        // Nothing is reported until hasChapters is set, even if chapters has entries.
        if (callback != null && hasChapters) {
            callback.onChaptersAppended(chapters);
        }
    }

    private void chapterChanged() {
        if (callback != null) {
            callback.onChapterChanged(currentIndex);
        }
        showPage();
    }

    private void showPage() {
        if (pages != null) {
            // Clamps pagePos to 0..size-1. split always returns at least one page, so the upper
            // bound is never negative.
            pagePos = Math.max(0, Math.min(pagePos, pages.size() - 1));
        }
        pageView.invalidate();
        if (callback != null) {
            // The total is 0 while the chapter is not split.
            callback.onPageChanged(pagePos, pages == null ? 0 : pages.size());
        }
    }

    private boolean splitChapter() {
        // Cleared first, so any early return or failure below leaves pages null and draw shows a
        // notice instead of the old chapter.
        pages = null;
        PChaptersBean chapter = chapters.get(currentIndex);
        // An unsized view cannot be split; onSizeChanged calls refreshPage once the view has a
        // size.
        if (!isChapterDownloaded(chapter) || pageView.getWidth() == 0 || pageView.getHeight() == 0) {
            loadState = STATE_LOADING;
            return false;
        }
        // try-with-resources closes the reader even when split throws.
        try (BufferedReader reader = openChapterReader(chapter)) {
            // A null title becomes "", which trims to empty and adds no lines.
            pages = split(chapter.getTitle() == null ? "" : chapter.getTitle(), reader);
            loadState = STATE_READY;
        } catch (Exception e) {
            e.printStackTrace();
            loadState = STATE_FAILED;
        }
        return pages != null;
    }

    private float bodyTop() {
        // The header band: a top margin, the header text height, and a margin below it.
        return 2 * margin + tipPaint.getTextSize();
    }

    /**
     * Fills pages line by line: the title (its lines counted in ReadPageData.titleLines), then one
     * paragraph per text line. The last line of a paragraph ends in "\n", which adds a gap.
     */
    private List<ReadPageData> split(String title, BufferedReader reader) throws IOException {
        int width = pageView.getWidth() - 2 * margin;
        // Reserves bodyTop at the top and the same again at the bottom for the footer. A height of
        // 1600 with margin 32 and tip text 24 gives bodyTop 88 and a body height of 1424.
        float height = pageView.getHeight() - 2 * bodyTop();
        // With 36px text the gap is 18, so a line uses 54px and the last line of a paragraph uses
        // 72px.
        float gap = textPaint.getTextSize() / 2;
        List<ReadPageData> result = new ArrayList<>();
        ReadPageData page = newPage(title, 0);
        float rest = height;
        String paragraph = title;
        boolean isTitle = true;
        // On the first pass isTitle short-circuits the condition, so the title is laid out without
        // consuming a line from the reader.
        while (isTitle || (paragraph = reader.readLine()) != null) {
            paragraph = paragraph.trim();
            Paint paint = isTitle ? titlePaint : textPaint;
            while (!paragraph.isEmpty()) {
                // Starts a new page when the remaining height cannot fit the text size, but never
                // leaves a page empty, so a line taller than the body still goes on a page.
                if (rest < paint.getTextSize() && !page.lines.isEmpty()) {
                    result.add(page);
                    // The page's position is its index within the chapter, which equals the number
                    // of pages already finished.
                    page = newPage(title, result.size());
                    rest = height;
                }
                int count = breakLine(paragraph, paint, width);
                String line = paragraph.substring(0, count);
                // The remainder is trimmed, so the next line does not start with the space where
                // the break happened.
                paragraph = paragraph.substring(count).trim();
                // The trailing "\n" tells draw to add the paragraph gap; draw trims it away before
                // drawing the text.
                page.lines.add(paragraph.isEmpty() ? line + "\n" : line);
                if (isTitle) {
                    page.titleLines++;
                }
                // Title lines advance by the title size but use the body gap, matching the spacing
                // that draw applies.
                rest -= paint.getTextSize() + gap + (paragraph.isEmpty() ? gap : 0);
            }
            isTitle = false;
        }
        // An empty chapter with an empty title still yields one empty page, so pages is never
        // empty after a split.
        if (!page.lines.isEmpty() || result.isEmpty()) {
            result.add(page);
        }
        return result;
    }

    private static ReadPageData newPage(String title, int position) {
        ReadPageData page = new ReadPageData();
        page.title = title;
        page.position = position;
        page.lines = new ArrayList<>();
        return page;
    }

    /**
     * How many chars of text fit in width, at least one; a word cut at the end goes to the next
     * line when the line has a space.
     */
    private static int breakLine(String text, Paint paint, int width) {
        // breakText counts the chars that fit measuring forward. The result is forced to at least
        // 1, so a char wider than the line still makes progress and the loop ends.
        int count = Math.max(1, paint.breakText(text, true, width, null));
        // Nothing changes when the whole text fits or the cut lands on a space. Otherwise the cut
        // moves back to the last space: for "hello world" with 8 chars fitting, charAt(8) is 'r',
        // the last space is at 5, the count becomes 6, and the lines are "hello " and "world".
        if (count < text.length() && text.charAt(count) != ' ') {
            int space = text.lastIndexOf(' ', count - 1);
            // With no space before the cut, the word is split wherever breakText stopped.
            if (space > 0) {
                count = space + 1;
            }
        }
        return count;
    }

    /**
     * Draws the current page: the chapter title on top, battery and time and the page number at
     * the bottom, and the text, or a loading or failure notice while the chapter has no pages.
     */
    void draw(Canvas canvas) {
        Context context = pageView.getContext();
        PageStyle style = nightMode ? PageStyle.NIGHT : pageStyle;
        int fontColor = ContextCompat.getColor(context, style.getFontColor());
        canvas.drawColor(ContextCompat.getColor(context, style.getBgColor()));
        textPaint.setColor(fontColor);
        titlePaint.setColor(fontColor);
        tipPaint.setColor(fontColor);
        PChaptersBean chapter = getCurrentChapter();
        if (chapter != null && chapter.getTitle() != null) {
            // The header baseline is margin plus the tip text size, which sits inside the band
            // that bodyTop reserves.
            canvas.drawText(chapter.getTitle(), margin, margin + tipPaint.getTextSize(), tipPaint);
        }
        float bottom = pageView.getHeight() - margin;
        // The time is formatted on each draw; onTimeTick invalidates the view so it stays current.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(battery + "%  " + time, margin, bottom, tipPaint);
        // The notice is centred horizontally at mid-height, and no page number is drawn.
        if (loadState != STATE_READY || pages == null) {
            String tip = context.getString(loadState == STATE_FAILED ? R.string.load_failed : R.string.batch_loading);
            canvas.drawText(tip, (pageView.getWidth() - textPaint.measureText(tip)) / 2,
                    pageView.getHeight() / 2f, textPaint);
            return;
        }
        // The page number is 1-based: pagePos 0 of 12 shows "1/12".
        String number = (pagePos + 1) + "/" + pages.size();
        canvas.drawText(number, pageView.getWidth() - margin - tipPaint.measureText(number), bottom, tipPaint);
        ReadPageData page = pages.get(pagePos);
        float gap = textPaint.getTextSize() / 2;
        float y = bodyTop();
        for (int i = 0; i < page.lines.size(); i++) {
            Paint paint = i < page.titleLines ? titlePaint : textPaint;
            String line = page.lines.get(i);
            // drawText takes y as the baseline, so y moves down by the line's size before each
            // line is drawn.
            y += paint.getTextSize();
            canvas.drawText(line.trim(), margin, y, paint);
            y += gap + (line.endsWith("\n") ? gap : 0);
        }
    }

    /**
     * What the reader tells its screen.
     */
    public interface ChapterCallback {
        /**
         * This class reaches it only through the default loadPages.
         */
        void onChaptersLoaded(List<PChaptersBean> chapters);

        void onChapterChanged(int chapterPos);

        /**
         * Asked before a page turn enters a chapter; false keeps the reader where it is.
         */
        boolean onPayCheck(int payState, int chapterPos, boolean isPay);

        /**
         * Called only from nextPage, on the last page of the last chapter.
         */
        void onReachEnd();

        /**
         * total is 0 while the chapter has no pages.
         */
        void onPageChanged(int current, int total);

        void onChaptersAppended(List<PChaptersBean> chapters);

        /**
         * Called only by refreshPage, after a split that succeeded.
         */
        void onPageFocused(int position);

        /**
         * Asks for the text of these chapters. By default it goes to onChaptersLoaded, whose
         * handler fetches the chapters it is given.
         */
        default void loadPages(List<PChaptersBean> chapters) {
            onChaptersLoaded(chapters);
        }
    }
}
