package app.image;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Shows an avatar as a circle.
 */
public class AvatarTransformation extends CircleCrop {
}
