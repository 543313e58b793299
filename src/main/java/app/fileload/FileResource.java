/*
 * Glide's SimpleResource returns the wrapped file from get and has nothing to release on recycle.
 */
package app.fileload;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * Adds no behavior of its own; only fixes the type argument to File.
 */
public class FileResource extends SimpleResource<File> {
    public FileResource(File file) {
        super(file);
    }
}
