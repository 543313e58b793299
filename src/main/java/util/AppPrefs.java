/*
 * Wraps one private SharedPreferences file behind a lazily created singleton with typed getters
 * and setters. Objects pass through Gson: putObject writes their JSON with putString, and
 * getObject reads it back. Every write uses apply, so the in-memory value changes at once while
 * the disk write happens in the background. The application context must exist before any call,
 * because each call looks the file up through it.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranotia.foreader.HippoApplication;
import com.google.gson.Gson;

/**
 * The app's key-value store (one SharedPreferences file of the application). Objects are kept as their JSON.
 */
public class AppPrefs {
    private static AppPrefs instance;

    private final Gson gson = new Gson();

    /**
     * The method is synchronized, so two threads that call it first at the same moment still share
     * one instance.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public static AppPrefs prefs() {
        return getInstance();
    }

    /**
     * Looked up on each use, so the store always belongs to the running application.
     */
    private SharedPreferences store() {
        return HippoApplication.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type,
        // for example an int read with getBoolean. The same holds for every typed getter.
        return store().getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return store().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return store().getLong(key, defValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return store().getString(key, defValue);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = store().getString(key, null);
        // A stored string that is not valid JSON for clazz makes Gson throw rather than return
        // null.
        return json == null ? null : gson.fromJson(json, clazz);
    }

    public boolean contains(String key) {
        return store().contains(key);
    }

    public void remove(String key) {
        store().edit().remove(key).apply();
    }

    public void putBoolean(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        store().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        store().edit().putLong(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public void putObject(String key, Object value) {
        putString(key, value == null ? null : gson.toJson(value));
    }
}
