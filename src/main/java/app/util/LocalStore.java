/*
 * Lazy singleton over AppPrefs. Each method builds its key by appending the session id to a fixed
 * prefix, then reads, writes or removes that one entry.
 */
package app.util;

import util.AppPrefs;

/**
 * Per-session counts kept in AppPrefs: pending read coins, reward coins and read time (ms), each
 * under its kind's prefix plus the session id.
 */
public class LocalStore {
    private static LocalStore instance;

    /**
     * synchronized so that two first callers cannot create two instances.
     */
    public static synchronized LocalStore getInstance() {
        if (instance == null) {
            instance = new LocalStore();
        }
        return instance;
    }

    private LocalStore() {
    }

    public int getPendingCoins(String sessionId, int defValue) {
        // For example, session abc gives the key PendingCoinsabc. None of the three prefixes
        // begins another, so keys of different kinds never collide; a null id is appended as the
        // text null.
        return AppPrefs.getInstance().getInt("PendingCoins" + sessionId, defValue);
    }

    public void setPendingCoins(String sessionId, int coins) {
        AppPrefs.getInstance().putInt("PendingCoins" + sessionId, coins);
    }

    public void clearPendingCoins(String sessionId) {
        AppPrefs.getInstance().remove("PendingCoins" + sessionId);
    }

    public int getRewardCoins(String sessionId, int defValue) {
        return AppPrefs.getInstance().getInt("RewardCoins" + sessionId, defValue);
    }

    public void setRewardCoins(String sessionId, int coins) {
        AppPrefs.getInstance().putInt("RewardCoins" + sessionId, coins);
    }

    public void clearRewardCoins(String sessionId) {
        AppPrefs.getInstance().remove("RewardCoins" + sessionId);
    }

    public long getReadTime(String sessionId, long defValue) {
        // defValue is handed to AppPrefs for the case where no entry exists, as after
        // clearReadTime.
        return AppPrefs.getInstance().getLong("ReadTime" + sessionId, defValue);
    }

    public void setReadTime(String sessionId, long readTime) {
        AppPrefs.getInstance().putLong("ReadTime" + sessionId, readTime);
    }

    public void clearReadTime(String sessionId) {
        AppPrefs.getInstance().remove("ReadTime" + sessionId);
    }
}
