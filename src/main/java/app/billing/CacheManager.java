/*
 * Reports the app's cache size and stores search history and per-book table-of-contents entries,
 * the size through FileUtils and the entries through AppPrefs and a context-bound DiskCache.
 * BookshelfStore calls clearBookToc when a book leaves the shelf.
 */
package app.billing;

import android.content.Context;

import common.ErrorCodes;
import utils.ActivityUtils;
import util.AppPrefs;
import utils.DiskCache;
import utils.FileUtils;
import util.Logger;

import java.util.List;

public class CacheManager {

    private static CacheManager _sharedInstance = null;

    public static CacheManager getInstance() {
        if (_sharedInstance == null) {
            _sharedInstance = new CacheManager();
        }
        return _sharedInstance;
    }

    /**
     * Adds the external cache directory only when external storage is available; an exception is
     * logged and whatever was summed before it is still formatted.
     */
    public synchronized String getCacheSize() {
        long size = 0;
        try {
            // 得到该文件夹的大小
            size += FileUtils.getFolderSize(ErrorCodes.CACHE_PATH);
            if (FileUtils.isExternalStorageAvailable()) {
                size += FileUtils.getFolderSize(ActivityUtils.getContext().getExternalCacheDir().getPath());
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return FileUtils.formatSize(size);
    }

    private String searchHistoryKey() {
        return "searchHistory";
    }

    /**
     * e.g. book id "42" gives the key "42-bookToc".
     */
    private String bookTocKey(String bid) {
        return bid + "-bookToc";
    }

    public List<String> getSearchHistory() {
        return AppPrefs.getInstance().getObject(searchHistoryKey(), List.class);
    }

    public void clearBookToc(Context context, String bookId) {
        DiskCache.forContext(context).remove(bookTocKey(bookId));
    }

    public void saveSearchHistory(Object history) {
        AppPrefs.getInstance().putObject(searchHistoryKey(), history);
    }
}
