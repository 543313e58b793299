package app.ui.state;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import holder.MultiViewHolder;

/**
 * Shows one of three layout views by state: 1 none, 2 loading, 3 empty, 4 error.
 */
public abstract class StateViewHelper {
    /**
     * The default state 1 hides all three views.
     */
    private int state = 1;
    private boolean forceShown = false;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int errorViewId();

    @IdRes
    protected abstract int emptyViewId();

    @IdRes
    protected abstract int loadingViewId();

    private void setErrorVisible(MultiViewHolder holder, boolean visible) {
        int id = errorViewId();
        // 0 means the layout has no such view
        if (id != 0) {
            holder.setVisible(id, visible);
        }
    }

    /**
     * Unlike the error view, there is no 0 check here. Subclasses must return real ids for the
     * empty and loading views.
     */
    private void setEmptyVisible(MultiViewHolder holder, boolean visible) {
        holder.setVisible(emptyViewId(), visible);
    }

    private void setLoadingVisible(MultiViewHolder holder, boolean visible) {
        holder.setVisible(loadingViewId(), visible);
    }

    /**
     * Any state outside 1 to 4 leaves visibility as it is.
     */
    public void applyState(MultiViewHolder holder) {
        switch (state) {
            case 1:
                setLoadingVisible(holder, false);
                setEmptyVisible(holder, false);
                setErrorVisible(holder, false);
                break;
            case 2:
                setLoadingVisible(holder, true);
                setEmptyVisible(holder, false);
                setErrorVisible(holder, false);
                break;
            case 3:
                setLoadingVisible(holder, false);
                setEmptyVisible(holder, true);
                setErrorVisible(holder, false);
                break;
            case 4:
                setLoadingVisible(holder, false);
                setEmptyVisible(holder, false);
                setErrorVisible(holder, true);
                break;
        }

    }

    /**
     * True when the layout has no error view (id 0).
     */
    public final boolean shouldShowContent() {
        return errorViewId() == 0 || this.forceShown;
    }
}
