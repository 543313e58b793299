/*
 * Supplies the default state layout and its error, empty and loading view ids to StateViewHelper;
 * because the error id is a real resource id, applyState also toggles the error view.
 */
package app.ui.state;

import com.dranotia.foreader.R;

public final class DefaultStateHelper extends StateViewHelper {
    @Override
    public int getLayoutId() {
        return R.layout.read_layout_state_helper_default;
    }

    @Override
    protected int errorViewId() {
        return R.id.error;
    }

    @Override
    protected int emptyViewId() {
        return R.id.empty;
    }

    @Override
    protected int loadingViewId() {
        return R.id.loading;
    }
}
