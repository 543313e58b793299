/*
 * Keeps a separate list of books in a DiskCache at ErrorCodes.RECOMMEND_PATH under the key
 * "collection", reloading and rewriting the whole list on each change. add accepts books only
 * while no user is logged in. Sorting and progress updates follow BookshelfStore, but progress
 * updates set only the chapter and time and post no event.
 */
package app.billing;

import com.dranotia.foreader.data.bookshelf.PReco;

import common.ErrorCodes;
import utils.DiskCache;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecommendBookStore {

    private static volatile RecommendBookStore instance;

    public static RecommendBookStore getInstance() {
        if (instance == null) {
            synchronized (RecommendBookStore.class) {
                if (instance == null) {
                    instance = new RecommendBookStore();
                }
            }
        }
        return instance;
    }

    /**
     * Rejects a logged-in user, a null book and a duplicate _id by returning false without
     * writing; true means the book was appended and saved.
     */
    public boolean add(PReco.RecommendBooks book) {
        if (UserManager.getInstance().isLoggedIn())
            return false;
        if (book == null)
            return false;

        if (contains(book._id))
            return false;

        List<PReco.RecommendBooks> lastBooks = loadBooks();
        if (lastBooks == null)
            lastBooks = new ArrayList<>();

        lastBooks.add(book);
        saveBooks(lastBooks);

        return true;
    }

    public List<PReco.RecommendBooks> getSortedBooks() {
        List<PReco.RecommendBooks> mBooks = loadBooks();
        if (mBooks == null)
            return null;
        Collections.sort(mBooks, new RecommendComparator());
        return mBooks;
    }

    public boolean contains(String bid) {
        List<PReco.RecommendBooks> mBooks = loadBooks();
        if (mBooks == null || mBooks.isEmpty())
            return false;

        for (PReco.RecommendBooks tmpBook : mBooks) {
            if (tmpBook._id.equals(bid))
                return true;
        }
        return false;
    }

    synchronized public void updateReadProgress(String bookId, String lastReadChapter, String lastReadAt) {
        List<PReco.RecommendBooks> mBooks = loadBooks();
        if (mBooks == null)
            return;

        for (PReco.RecommendBooks book : mBooks) {
            if (book._id.equalsIgnoreCase(bookId)) {
                book.lastReadChapter = lastReadChapter;
                book.updated = lastReadAt;

                // The book moves to the end of the list, and removing it mid-loop works only
                // because break follows.
                mBooks.remove(book);
                mBooks.add(book);

                saveBooks(mBooks);
                break;
            }
        }
    }

    private RecommendBookStore() {

    }

    /**
     * Unlike BookshelfStore.loadBooks, errors from the cache or the cast are not caught here and
     * reach the caller.
     */
    public List<PReco.RecommendBooks> loadBooks() {
        File file = new File(ErrorCodes.RECOMMEND_PATH);
        DiskCache cache = DiskCache.forDir(file);
        return (ArrayList<PReco.RecommendBooks>) cache.getAsObject("collection");
    }

    public void saveBooks(List<PReco.RecommendBooks> mBooks) {
        File file = new File(ErrorCodes.RECOMMEND_PATH);
        DiskCache cache = DiskCache.forDir(file);
        cache.put("collection", (Serializable) mBooks);
    }

    /**
     * Same order as the bookshelf: pinned books first, then updated strings in reverse order with
     * nulls last.
     */
    static class RecommendComparator implements Comparator {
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
}
