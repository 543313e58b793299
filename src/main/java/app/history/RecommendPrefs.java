/*
 * A lazily created singleton that reads, writes and removes long values in the shared AppPrefs
 * store. Every key gets the same fixed prefix, which keeps these entries apart from other entries
 * with the same names.
 */
package app.history;

import util.AppPrefs;

public class RecommendPrefs {
    private static RecommendPrefs instance = null;

    public static synchronized RecommendPrefs getInstance() {
        if (instance == null) {
            instance = new RecommendPrefs();
        }
        return instance;
    }

    private RecommendPrefs() {
    }

    public long getLong(String key, long defValue) {
        return AppPrefs.getInstance().getLong("Recomm" + key, defValue);
    }

    public void putLong(String key, long value) {
        AppPrefs.getInstance().putLong("Recomm" + key, value);
    }

    public void remove(String key) {
        AppPrefs.getInstance().remove("Recomm" + key);
    }

}
