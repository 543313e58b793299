/*
 * One adapter serves every tile layout of the store. The layout id chosen by the caller decides
 * which optional views exist, and setLayout supplies the module name used in the click event.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;

import base.BaseAdapter2;
import base.ItemHolder;
import util.EventTracker;

import java.util.List;
import java.util.Map;

/**
 * Books of a store module as tiles: cover, name, and where the tile layout has them, author, intro
 * and category, from the book's map. A tap logs "Card_" + the module layout + "_Click" and opens
 * the book ("bookId").
 */
public class HomeTileAdapter extends BaseAdapter2<Map<String, Object>> {

    private String layout;

    public HomeTileAdapter(Context context, List<Map<String, Object>> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    @Override
    protected void onBind(ItemHolder holder, int position, Map<String, Object> item) {
        // cover and bookName must be strings in the map; the cover falls back to default_rec_book.
        holder.setImageUrl(R.id.iv_item_cover, (String) item.get("cover"), R.drawable.default_rec_book)
                .setText(R.id.tv_item_title, (String) item.get("bookName"));
        setOptionalText(holder, R.id.tv_author_name, item.get("author"));
        setOptionalText(holder, R.id.tv_intro, item.get("intro"));
        setOptionalText(holder, R.id.tv_grid_category, item.get("cateName"));
        // Read at bind time, so the click lambda keeps the id value rather than the map.
        Long bookId = HomeSectionAdapter.getLong(item, "bookId");
        holder.setOnClick(v -> {
            // If setLayout was never called, the string concatenation gives Card_null_Click.
            EventTracker.logEvent("Card_" + layout + "_Click");
            PBookDetailActivity.start(context, bookId.toString());
        });
    }

    private static void setOptionalText(ItemHolder holder, int id, Object text) {
        TextView view = holder.getView(id);
        // A tile layout without this view yields null here and the field is skipped. A missing
        // value sets empty text, so a recycled tile does not keep the old text.
        if (view != null) {
            view.setText(text == null ? "" : text.toString().trim());
        }
    }
}
