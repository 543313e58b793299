package app.fileload;

import java.io.File;

/**
 * Adds no behavior of its own; only fixes the type argument to File.
 */
public class FileDataFetcher extends y.b<File> {
    public FileDataFetcher(File file) {
        super(file);
    }
}
