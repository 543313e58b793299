package app.billing;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import drawableoptions.CrossFadeOptions;
import transition.CrossFadeFactory;

public class ImageLoader {

    public static void loadImage(Context context, String url, @DrawableRes int placeholder, @NonNull ImageView imageView){
        // Options are built from the placeholder resource, and the fade factory is built with 300
        // and cross-fading switched on.
        RequestOptions options = new RequestOptions().Q(placeholder);
        CrossFadeFactory transformation = new CrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

        Glide.with(context)
                .load(url)
                .apply(options)
                    .w0(CrossFadeOptions.withFactory(transformation))
                .into(imageView);
    }
}
