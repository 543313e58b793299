/*
 * Keeps the user's bookshelf and two cached home-page lists as serialized lists in one DiskCache
 * directory, ErrorCodes.COLLECTION_PATH, under the keys "collection", "hotbook" and "homebook".
 * Every operation reloads the whole list from disk, changes it in memory and writes the whole list
 * back, so the object holds no list itself. removeBooks can also delete each removed book's
 * chapter folder and table of contents through FileUtils and CacheManager, and updateReadProgress
 * announces changes through EventHelper.
 */
package app.billing;

import com.dranotia.foreader.data.bookshelf.PReco;
import com.dranotia.foreader.data.homeData.PHomeBook;

import common.ErrorCodes;
import utils.ActivityUtils;
import utils.DiskCache;
import utils.FileUtils;
import util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookshelfStore {

    private static volatile BookshelfStore instance;

    public static BookshelfStore getInstance() {
        if (instance == null) {
            synchronized (BookshelfStore.class) {
                if (instance == null) {
                    instance = new BookshelfStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without writing when a book with the same _id is already shelved; a shelf that
     * was never saved starts as an empty list.
     */
    public boolean addBook(PReco.RecommendBooks book) {
        // 去重
        if (containsBook(book._id))
            return false;

        List<PReco.RecommendBooks> lastBooks = loadBooks();
        if (lastBooks == null)
            lastBooks = new ArrayList<>();

        lastBooks.add(book);
        saveBooks(lastBooks);

        return true;
    }

    /**
     * Deletes the whole collection directory, so the shelf and both home-page lists are removed
     * together.
     */
    public void clearCache() {
        try {
            FileUtils.deleteFile(new File(ErrorCodes.COLLECTION_PATH));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes an empty list rather than removing the key; when nothing was stored, nothing is
     * written.
     */
    public void clearHotBooks() {
        List<PHomeBook> booksList = loadHotBooks();
        if (booksList != null) {
            booksList.clear();
            saveHotBooks(booksList);
        }
    }

    public void clearHomeBooks() {
        List<PHomeBook> booksList = loadHomeBooks();
        if (booksList != null) {
            booksList.clear();
            saveHomeBooks(booksList);
        }
    }

    /**
     * A missing entry, unreadable cache or wrong type is printed and yields null; the other
     * methods here treat null as no shelf.
     */
    public List<PReco.RecommendBooks> loadBooks() {
        try {
            File file = new File(ErrorCodes.COLLECTION_PATH);
            DiskCache cache = DiskCache.forDir(file);
            return (ArrayList<PReco.RecommendBooks>) cache.getAsObject("collection");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sorts the loaded list in place and does not write the new order back.
     */
    public List<PReco.RecommendBooks> getSortedBooks() {
        List<PReco.RecommendBooks> mBooks = loadBooks();
        if (mBooks == null)
            return null;
        Collections.sort(mBooks, new BookshelfComparator());
        return mBooks;
    }

    public List<PHomeBook> loadHotBooks() {
        try {
            File file = new File(ErrorCodes.COLLECTION_PATH);
            DiskCache cache = DiskCache.forDir(file);
            return (ArrayList<PHomeBook>) cache.getAsObject("hotbook");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PHomeBook> loadHomeBooks() {
        try {
            File file = new File(ErrorCodes.COLLECTION_PATH);
            DiskCache cache = DiskCache.forDir(file);
            return (ArrayList<PHomeBook>) cache.getAsObject("homebook");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveBooks(List<PReco.RecommendBooks> mBooks) {
        File file = new File(ErrorCodes.COLLECTION_PATH);
        DiskCache cache = DiskCache.forDir(file);
        cache.put("collection", (Serializable) mBooks);
    }

    public void saveHotBooks(List<PHomeBook> mBooks) {
        File file = new File(ErrorCodes.COLLECTION_PATH);
        DiskCache cache = DiskCache.forDir(file);
        cache.put("hotbook", (Serializable) mBooks);
    }

    public void saveHomeBooks(List<PHomeBook> mBooks) {
        File file = new File(ErrorCodes.COLLECTION_PATH);
        DiskCache cache = DiskCache.forDir(file);
        cache.put("homebook", (Serializable) mBooks);
    }

    /**
     * Matches _id exactly, case included, unlike updateReadProgress; any Throwable, such as a
     * stored book with a null _id, is swallowed and reported as false.
     */
    public boolean containsBook(String bid) {
        try {
            List<PReco.RecommendBooks> books = loadBooks();
            if (books == null || books.isEmpty()) {
                return false;
            }
            for (PReco.RecommendBooks book : books) {
                if (book._id.equals(bid)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public void removeBooks(List<PReco.RecommendBooks> deleteBooks, boolean removeCache) {
        List<PReco.RecommendBooks> mBooks = loadBooks();
        // With no stored shelf nothing is removed, not even cached chapter files.
        if (mBooks == null) {
            return;
        }
        // Cleanup runs per book; an IOException for one book is logged and the loop moves on to
        // the next.
        if (removeCache) {
            for (PReco.RecommendBooks b : deleteBooks) {
                try {
                    File cacheDir = FileUtils.getBookDir(b._id);
                    FileUtils.deleteFile(cacheDir);
                    CacheManager.getInstance().clearBookToc(ActivityUtils.getContext(), b._id);
                } catch (IOException e) {
                    Logger.log(e.toString());
                }
            }
        }

        // removeAll matches by the books' equals, so entries in deleteBooks must compare equal to
        // the freshly loaded ones to drop off the shelf.
        mBooks.removeAll(deleteBooks);
        saveBooks(mBooks);
    }

    /**
     * Matches bookId ignoring case, records the read chapter, time and chapter count, clears the
     * refresh marker and sets hasRead to 1.
     */
    synchronized public void updateReadProgress(String bookId, String hitChapter, String lastReadAt, int totalChapters) {
        List<PReco.RecommendBooks> mBooks = loadBooks();
        if (mBooks == null) {
            return;
        }
        try {
            for (PReco.RecommendBooks book : mBooks) {
                if (book != null && book._id.equalsIgnoreCase(bookId)) {
                    book.lastReadChapter = hitChapter;
                    book.updated = lastReadAt;
                    book.newChaptersCount = totalChapters;
                    book.showRefresh = false;
                    book.hasRead = 1;

                    // Moving the book to the end of the list records it as the latest read;
                    // removing from the list under iteration works only because break leaves the
                    // loop straight after.
                    mBooks.remove(book);
                    mBooks.add(book);
                    saveBooks(mBooks);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Posted whether or not a book matched or an error was caught, but not when no shelf is
        // stored.
        EventHelper.postCollectionRefreshEvent();
    }


    /**
     * Pinned (isTop) books come first. Within the same group a non-null updated sorts before null
     * and updated strings compare in reverse, so "b" comes before "a"; two nulls compare equal.
     */
    static class BookshelfComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            PReco.RecommendBooks p1 = (PReco.RecommendBooks) o1;
            PReco.RecommendBooks p2 = (PReco.RecommendBooks) o2;
            if (p1.isTop && p2.isTop || !p1.isTop && !p2.isTop) {
                if (p2.updated == null)
                    return p1.updated == null ? 0 : -1;
                if (p1.updated == null)
                    return 1;
                return (p2.updated.compareTo(p1.updated));
            }
            return p1.isTop ? -1 : 1;
        }
    }

    private BookshelfStore() {

    }
}
