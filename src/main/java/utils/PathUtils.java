/*
 * Returns a File for the path after creating its parent folders; the file itself is not created.
 */
package utils;

import java.io.File;

/**
 * Files under the app's roots.
 */
public class PathUtils {

    /**
     * The file at the path, with its folders created so that it can be written.
     */
    public static File getFile(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        return file;
    }
}
