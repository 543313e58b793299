/*
 * Wraps Glide to load a remote image into an ImageView, showing a drawable placeholder while it
 * loads. loadImage fades the result in, while loadAvatar crops it to a circle with no fade.
 */
package app.billing;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class ImageLoader {

    public static void loadImage(Context context, String url, @DrawableRes int placeholder, @NonNull ImageView imageView){
        RequestOptions options = new RequestOptions().placeholder(placeholder);
        // A 300 ms cross-fade; enabling cross-fade also fades the placeholder out instead of
        // drawing the image over it.
        DrawableCrossFadeFactory fadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

        Glide.with(context)
                .load(url)
                .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(fadeFactory))
                .into(imageView);
    }

    /**
     * Like loadImage, cropped to a circle.
     */
    public static void loadAvatar(Context context, String url, @DrawableRes int placeholder, @NonNull ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).circleCrop())
                .into(imageView);
    }
}
