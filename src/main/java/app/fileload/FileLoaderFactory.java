package app.fileload;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.s_2;

import java.io.File;

import q.d_2;
import q.e_2;

public class FileLoaderFactory implements e_2<File, File> {
    @Override
    public s_2<File> b(@NonNull File file, int width, int height, @NonNull d_2 options) {
        return new FileDataFetcher(file);
    }

    @Override
    public boolean a(@NonNull File file, @NonNull d_2 options) {
        return true;
    }
}
