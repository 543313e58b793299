/*
 * Stores Serializable values with Java serialization, each in its own file inside one folder,
 * named from its key's hash code. Every read and write opens a fresh stream and swallows its
 * errors, printing the stack trace.
 */
package utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A folder of serialized objects, one file per key.
 */
public class DiskCache {
    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
        // The folder is created up front, so put can open its file directly; an existing folder is
        // left as it is.
        dir.mkdirs();
    }

    public static DiskCache forDir(File dir) {
        return new DiskCache(dir);
    }

    /**
     * The app's own cache under its internal cache folder.
     */
    public static DiskCache forContext(Context context) {
        return forDir(new File(context.getCacheDir(), "DiskCache"));
    }

    private File fileOf(String key) {
        // A negative hash gives a name like "-42", which is still a valid file name. A null key
        // throws.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write is only printed, so callers cannot tell it from a success.
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored under the key or it cannot be read.
     */
    public Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The stored class must still be loadable and compatible; otherwise reading fails and
            // null comes back.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(String key) {
        // Removing a key that has no file does nothing.
        fileOf(key).delete();
    }
}
