/*
 * Static java.io.File helpers for the book and cache folders: recursive delete and size, folder
 * and file creation, a readable byte size and a whole-day difference. The recursive pair
 * deleteFile and sizeOf both rely on listFiles returning null for anything that is not a listable
 * folder, and that is where they stop descending.
 */
package utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import common.ErrorCodes;

/**
 * File and folder helpers for the book and cache files.
 */
public class FileUtils {

    /**
     * Whole days from the first date to the second.
     */
    public static long daysBetween(Date from, Date to) {
        // toDays truncates toward zero, so 36 hours apart gives 1, and a second date before the
        // first gives a negative count.
        return TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime());
    }

    /**
     * Deletes a file, or a folder with everything in it. Throws when something there can't be
     * deleted.
     */
    public static void deleteFile(File file) throws IOException {
        // listFiles is null for a plain file, so the recursion ends there and only the delete
        // below runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A path that does not exist is left alone without an error; only a failed delete of an
        // existing file throws.
        if (file.exists() && !file.delete()) {
            throw new IOException("Can't delete " + file);
        }
    }

    public static String formatSize(long size) {
        // Each step divides by the unit below the next limit, so 1536 gives "1.50KB"; Locale.US
        // keeps the decimal point a dot. Negative sizes take this first branch.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    public static File getBookDir(String bookId) {
        // The id is appended to BOOK_PATH as is, with no separator added.
        return new File(ErrorCodes.BOOK_PATH + bookId);
    }

    /**
     * Total size in bytes of the files under the folder.
     */
    public static long getFolderSize(String path) {
        return sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void prepareDir(String path) {
        new File(path).mkdirs();
    }

    /**
     * Creates the file, and its folders, when it does not exist yet.
     */
    public static void prepareFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            // An IOException is only printed, so the method returns normally either way.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
