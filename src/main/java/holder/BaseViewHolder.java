/*
 * Row holder for RecyclerView and, through BaseListAdapter, for ListView. One constructor inflates
 * the layout into the parent without attaching it, the other wraps an existing view, and both run
 * onInitView once. getView finds a child by id on first use and keeps it in a SparseArray. The
 * chainable setters all go through getView, so each id in the layout is looked up only once per
 * holder. setData is the per-bind hook that subclasses override.
 */
package holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.billing.ImageLoader;

/**
 * Row holder: inflates its layout, caches its views by id and offers the setters row code uses.
 * onInitView runs once when the row is made, setData on every bind.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * This holder; row code reaches the view setters through it.
     */
    protected final BaseViewHolder<T> helper = this;
    /**
     * An id missing from the layout is stored as null here, so it is searched for again on every
     * call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // Passing attachToRoot false leaves attaching the row to the list; the parent only
        // supplies the layout params.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        // onInitView runs from this constructor, before a subclass's own field initializers and
        // constructor body. Overrides must not rely on subclass fields, although this class's
        // views cache is ready by then.
        onInitView(itemView);
    }

    protected void onInitView(View itemView) {
    }

    public void setData(T data, int position) {
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The view with this id in the row, or null if the layout has none.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the caller assigns the result.
        return (V) view;
    }

    public BaseViewHolder<T> setText(@IdRes int id, CharSequence text) {
        // If the id is not in the layout, getView returns null, and this setter, like the others,
        // then throws NullPointerException.
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder<T> setVisible(@IdRes int id, boolean visible) {
        // A hidden view is set to GONE, so it also gives up its space in the layout.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder<T> setChecked(@IdRes int id, boolean checked) {
        // The view must implement Checkable, such as a CheckBox.
        Checkable view = getView(id);
        view.setChecked(checked);
        return this;
    }

    public BaseViewHolder<T> setImageUrl(@IdRes int id, String url, @DrawableRes int placeholder) {
        ImageLoader.loadImage(getContext(), url, placeholder, getView(id));
        return this;
    }

    /**
     * Loads the image with its corners rounded by radiusDp.
     */
    public BaseViewHolder<T> loadRoundedImage(@IdRes int id, String url, @DrawableRes int placeholder, int radiusDp) {
        // The radius is converted to pixels and truncated. For example, 8 dp at density 2.75 gives
        // 22 px, while 6 dp gives 16.5, which becomes 16.
        int radius = (int) (radiusDp * getContext().getResources().getDisplayMetrics().density);
        ImageView view = getView(id);
        // Glide is tied to the row's context, and the placeholder shows until the image has
        // loaded.
        Glide.with(getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(placeholder))
                .into(view);
        return this;
    }
}
