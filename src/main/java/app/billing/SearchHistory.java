/*
 * Keeps numeric search strings in a DiskCache under Constants.CACHE_PATH, stored as one serialized
 * list under the key "search". addHistory checks the input, skips duplicates through
 * containsHistory and appends only while fewer than 10 entries exist, and getHistoryText joins the
 * stored list with commas. Every read opens the cache again, so there is no in-memory copy to go
 * stale.
 */
package app.billing;

import common.Constants;
import utils.DiskCache;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 搜尋記錄；僅記錄純數字的搜索。
 * 數據存於 localCache
 */
public class SearchHistory {

    private static volatile SearchHistory instance;

    /**
     * Same double-checked locking as the other singletons: the inner check stops two threads from
     * creating two instances.
     */
    public static SearchHistory getInstance() {
        if (instance == null) {
            synchronized (SearchHistory.class) {
                if (instance == null) {
                    instance = new SearchHistory();
                }
            }

        }
        return instance;
    }

    // region 數據
    private static final String Cache_App_search = "search";

    /**
     * Returns null when nothing is stored or the read fails; any exception, including a stored
     * object that is not an ArrayList, is swallowed and also yields null.
     */
    public List<String> getHistory() {
        try {
            DiskCache localCache = DiskCache.forDir(new File(Constants.CACHE_PATH));
            return (ArrayList<String>) localCache.getAsObject(Cache_App_search);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The list is cast to Serializable before storing; the ArrayList built in addHistory satisfies
     * this.
     */
    public void saveHistory(List<String> history) {
        DiskCache localCache = DiskCache.forDir(new File(Constants.CACHE_PATH));
        localCache.put(Cache_App_search, (Serializable) history);
    }
    // endregion 數據

    /**
     * 紀錄搜索記錄；
     * 避免重複記錄；
     * 已有10條記錄則不再記錄
     */
    public boolean addHistory(String n) {

        if (!isNumeric(n)) {
            return false;
        }
        // History is recorded only while no user is logged in.
        if (UserManager.getInstance().isLoggedIn()) {
            return false;
        }

        if (n == null) {
            return false;
        }
        if (containsHistory(n)) {
            return false;
        }
        List<String> nowSearchHistory = getHistory();
        if (nowSearchHistory == null) {
            nowSearchHistory = new ArrayList<>();
        }
        // The cap rejects new entries rather than evicting old ones: with 10 stored, every further
        // search returns false.
        if (nowSearchHistory.size() >= 10) {
            return false;
        }
        nowSearchHistory.add(n);

        // 保存
        saveHistory(nowSearchHistory);
        return true;
    }

    /**
     * Joins entries with commas, for example ["12","345"] gives "12,345"; a missing or empty list
     * gives "".
     */
    public String getHistoryText() {
        List<String> nowSearchHistory = getHistory();
        if (nowSearchHistory == null || nowSearchHistory.isEmpty()) {
            return "";
        }

        StringBuilder nBuilder = new StringBuilder();
        int nLength = nowSearchHistory.size();
        if (nLength > 0) {
            nBuilder.append(nowSearchHistory.get(0));
        }
        for (int n = 1; n < nLength; ++n) {
            nBuilder.append(",");
            nBuilder.append(nowSearchHistory.get(n));
        }
        return nBuilder.toString();
    }

    /**
     * Compares with exact string equality; any failure while reading is swallowed and reported as
     * not found.
     */
    public boolean containsHistory(String s) {
        try {
            List<String> nowSearchHistory = getHistory();
            if (nowSearchHistory == null || nowSearchHistory.isEmpty()) {
                return false;
            }

            for (String histroy : nowSearchHistory) {
                if (histroy.equals(s)) {
                    return true;
                }
            }
        } catch (Throwable ignore) {

        }
        return false;
    }

    private SearchHistory() {

    }

    /**
     * Accepts only digits; because the pattern uses *, the empty string also matches, so "" passes
     * while "12a" does not. The pattern is compiled again on every call.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if(!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }
}
