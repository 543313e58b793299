/*
 * Turns Android's click callback into an abstract hook, so each subclass writes only onClicked.
 */
package listener;

import android.view.View;

/**
 * A click listener whose subclasses handle the click in onClicked.
 */
public abstract class OnClickCallback implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Every click is forwarded unchanged, with the same view.
        onClicked(v);
    }

    protected abstract void onClicked(View v);
}
