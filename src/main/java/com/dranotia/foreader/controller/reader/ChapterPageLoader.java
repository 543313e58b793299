/*
 * Chooses which chapters of a book to fetch as the reader moves, and checks each one against the
 * book file cache by the book's _id and the chapter's string id. After the base class splits a
 * chapter, the split overrides choose a window of chapter indexes according to loadState.
 * loadChapterRange then keeps only stale chapters that are current or whose pay state is not -1,
 * and passes them to callback.loadPages in one batch. onChaptersUpdated must install the list and
 * place currentIndex before preloading can target the right chapters.
 */
package com.dranotia.foreader.controller.reader;

import com.dranotia.foreader.data.bookDetail.PChaptersBean;
import com.dranotia.foreader.data.bookshelf.PReco;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

import app.billing.BookFileStore;

public class ChapterPageLoader extends BaseChapterReader {

    public ChapterPageLoader(PageView pageView, PReco.RecommendBooks book) {
        super(pageView, book);
    }

    @Override
    protected boolean isChapterDownloaded(PChaptersBean chapter) {
        return BookFileStore.cacheExists(book._id, chapter.getStringId());
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    protected boolean isChapterStale(PChaptersBean chapter) {
        return BookFileStore.isCacheStale(book._id, chapter.getStringId());
    }

    @Override
    protected BufferedReader openChapterReader(PChaptersBean chapter) throws Exception {
        return BookFileStore.openReader(book._id, chapter.getStringId());
    }

    /**
     * Requests one chapter on each side of the current one. With 5 chapters and currentIndex 4,
     * end becomes 5 and is cut to 4, and start is 3, so chapters 3 to 4 are checked. At index 0,
     * only chapters 0 to 1 are checked.
     */
    private void loadAroundCurrent() {
        if (callback == null) return;
        int radius = 1;
        int start = currentIndex;
        int end = currentIndex;
        if (currentIndex < chapters.size()) {
            end = currentIndex + radius;
            if (end >= chapters.size()) {
                end = chapters.size() - 1;
            }
        }
        if (currentIndex != 0) {
            start = currentIndex - radius;
            if (start < 0) {
                start = 0;
            }
        }
        loadChapterRange(start, end);
    }

    /**
     * Requests the two chapters after the current one, or nothing when the current chapter is
     * last. With currentIndex 1 that is chapters 2 to 3; an end past the list is cut back in
     * loadChapterRange.
     */
    private void loadFollowingChapters() {
        if (callback == null) return;
        int preload = 2;
        int start = currentIndex + 1;
        int end = start + (preload - 1);

        if (start >= chapters.size()) return;

        if (end > chapters.size()) {
            end = chapters.size() - 1;
        }
        loadChapterRange(start, end);
    }

    /**
     * Requests up to two chapters before the current one plus the current one itself, so
     * currentIndex 1 yields chapters 0 to 1.
     */
    private void loadPrecedingChapters() {
        if (callback == null) return;
        int preload = 2;
        int start = currentIndex - preload;
        int end = currentIndex;
        if (start < 0) {
            start = 0;
        }
        loadChapterRange(start, end);
    }

    private void loadChapterRange(int start, int end) {
        // Bounds are clamped again here, so callers may pass an end past the list. An empty
        // chapter list gives end -1, so the loop never runs and no request is made.
        if (start < 0) {
            start = 0;
        }
        if (end >= chapters.size()) {
            end = chapters.size() - 1;
        }
        List<PChaptersBean> needLoadPages = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            PChaptersBean chapter = chapters.get(i);
            // Locked chapters around the open one are fetched only after they are bought.
            if ((i == currentIndex || chapter.getPayState() != -1) && isChapterStale(chapter)) {
                needLoadPages.add(chapter);
            }
        }
        if (!needLoadPages.isEmpty()) {
            callback.loadPages(needLoadPages);
        }
    }

    private void locateCurrentChapter() {
        // A saved chapter id of zero or less leaves currentIndex where it was. Otherwise the first
        // chapter with that id becomes both currentIndex and lastIndex, and no match changes
        // nothing.
        if (record.getChapterId() <= 0) return;
        for (int i = 0; i < chapters.size(); i++) {
            PChaptersBean chapter = chapters.get(i);
            if (record.getChapterId() == chapter.getId()) {
                currentIndex = i;
                lastIndex = i;
                break;
            }
        }
    }

    @Override
    boolean splitCurrentChapter() {
        boolean succeeded = super.splitCurrentChapter();
        // Preloading depends on loadState. STATE_LOADING loads around the current chapter on every
        // move. STATE_READY loads ahead on the next chapter, behind on the previous, else nothing.
        if (loadState == STATE_LOADING) {
            loadAroundCurrent();
        }
        return succeeded;
    }

    @Override
    boolean splitNextChapter() {
        boolean succeeded = super.splitNextChapter();
        if (loadState == STATE_READY) {
            loadFollowingChapters();
        } else if (loadState == STATE_LOADING) {
            loadAroundCurrent();
        }
        return succeeded;
    }

    @Override
    boolean splitPrevChapter() {
        boolean succeeded = super.splitPrevChapter();
        if (loadState == STATE_READY) {
            loadPrecedingChapters();
        } else if (loadState == STATE_LOADING) {
            loadAroundCurrent();
        }
        return succeeded;
    }

    @Override
    public void onChaptersUpdated() {
        if (book.getBookChapters() == null) return;
        chapters = book.getBookChapters();
        locateCurrentChapter();
        hasChapters = true;
        // When a chapter is already open, a new list only relocates the position; otherwise
        // openChapter is called.
        if (isChapterOpen()) return;
        openChapter();
    }

    @Override
    public void refreshChapters() {
        // Unlike onChaptersUpdated, swaps in the new list and relocates the position without
        // setting hasChapters or opening a chapter.
        if (book.getBookChapters() == null) return;
        // The lock guards only the assignment; the lookup runs outside it.
        synchronized (this) {
            chapters = book.getBookChapters();
        }
        locateCurrentChapter();
    }
}
