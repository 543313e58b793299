// Stand-in for Google's native ad template TemplateView (never published to a registry).
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a native ad is shown in; a plain view. */
public class TemplateView extends FrameLayout {

    /**
     * There is no setNativeAd here, unlike Google's TemplateView.
     */
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
