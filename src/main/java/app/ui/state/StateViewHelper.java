package app.ui.state;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import holder.MultiViewHolder;

/**
 * Shows one of three layout views by state: 1 none, 2 tertiary, 3 secondary, 4 primary.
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
    protected abstract int primaryViewId();

    @IdRes
    protected abstract int secondaryViewId();

    @IdRes
    protected abstract int tertiaryViewId();

    private void setPrimaryVisible(MultiViewHolder holder, boolean visible) {
        int id = primaryViewId();
        // 0 means the layout has no such view
        if (id != 0) {
            holder.setVisible(id, visible);
        }
    }

    /**
     * Unlike the primary view, there is no 0 check here. Subclasses must return real ids for the
     * secondary and tertiary views.
     */
    private void setSecondaryVisible(MultiViewHolder holder, boolean visible) {
        holder.setVisible(secondaryViewId(), visible);
    }

    private void setTertiaryVisible(MultiViewHolder holder, boolean visible) {
        holder.setVisible(tertiaryViewId(), visible);
    }

    /**
     * Any state outside 1 to 4 leaves visibility as it is.
     */
    public void applyState(MultiViewHolder holder) {
        switch (state) {
            case 1:
                setTertiaryVisible(holder, false);
                setSecondaryVisible(holder, false);
                setPrimaryVisible(holder, false);
                break;
            case 2:
                setTertiaryVisible(holder, true);
                setSecondaryVisible(holder, false);
                setPrimaryVisible(holder, false);
                break;
            case 3:
                setTertiaryVisible(holder, false);
                setSecondaryVisible(holder, true);
                setPrimaryVisible(holder, false);
                break;
            case 4:
                setTertiaryVisible(holder, false);
                setSecondaryVisible(holder, false);
                setPrimaryVisible(holder, true);
                break;
        }

    }

    /**
     * True when the layout has no primary view (id 0).
     */
    public final boolean shouldShowContent() {
        return primaryViewId() == 0 || this.forceShown;
    }
}
