/*
 * Scales each banner page's height by its distance from the centre as ViewPager2 scrolls.
 */
package transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Banner page transformer: the centred page is full size, the pages beside it shrink to 85%.
 */
public class PageTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // |position| is capped at 1. Position 0 gives 1.0, 0.5 gives 0.85 + 0.15 × 0.5 = 0.925,
        // and 1 or beyond stays at 0.85. Only the height is scaled; the width is untouched.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(1f, Math.abs(position)));
        page.setScaleY(scale);
    }
}
