/*
 * Grid adapter over book maps for the home page: setData supplies the list, a layout type picking
 * one of seven item layouts, and a source name used in click events. getView inflates the chosen
 * layout once per recycled view, caches its views in a ViewHolder, then fills whatever views that
 * layout has from the map keys. A card tap logs an event built from source and opens the book's
 * detail page. setData must run before the grid asks for a count, as getCount reads the list
 * directly.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;

import app.ui.adapter.HomeSectionAdapter;
import app.ui.adapter.TextListAdapter;
import app.billing.ImageLoader;
import util.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页网格视图适配器
 * 用于在首页中显示书籍网格列表
 */
public class PHomeGridViewAdapter extends BaseAdapter {
    /**
     * Used to inflate layouts, read resources and start the detail activity.
     */
    Context context;
    /**
     * Each map carries bookName, cateName, author, cover, intro, bookTags, bookCompleteState and
     * bookId.
     */
    List<Map<String, Object>> data;
    /**
     * Read only when a new view is inflated; views already cached keep the layout they were made
     * with.
     */
    int layoutType;
    /**
     * Becomes part of the click event name.
     */
    String source;

    public PHomeGridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     * @param data 数据列表
     * @param layoutType 布局类型
     * @param source 数据来源
     */
    public void setData(List<Map<String, Object>> data, int layoutType, String source) {
        // Only stores the references; the list is not copied, and no notify call is made here.
        this.data = data;
        this.layoutType = layoutType;
        this.source = source;
    }

    /**
     * 获取数据项数量
     * @return 数据项数量
     */
    @Override
    public int getCount() {
        // Throws if setData has not run, since data is still null.
        return data.size();
    }

    /**
     * 获取指定位置的数据项
     * @param i 数据项位置
     * @return 数据项位置
     */
    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the map at that position.
        return i;
    }

    /**
     * 获取指定位置数据项的ID
     * @param i 数据项位置
     * @return 数据项ID
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 获取指定位置的数据项视图
     * @param i 数据项位置
     * @param view 重用视图
     * @param viewGroup 父视图组
     * @return 数据项视图
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Each call creates a fresh inflater from the context.
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder viewHolder = null;
        // The item is read before view creation so both new and recycled views are filled from the
        // same map.
        Map<String, Object> item = data.get(i);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Only 0, 1, 2, 4, 5, 6 and 7 inflate a layout; any other value leaves view null, and
            // the findViewById calls below depend on it.
            if (layoutType == 0) {
                // Inflated with a null parent, so layout params come from the item layout only.
                view = inflater.inflate(R.layout.p_home_grid_item_four, null);
            } else if (layoutType == 1) {
                view = inflater.inflate(R.layout.p_home_grid_item_row, null);
            } else if (layoutType == 4) {
                view = inflater.inflate(R.layout.p_home_grid_item_two, null);
            } else if (layoutType == 5) {
                view = inflater.inflate(R.layout.p_home_grid_item_three, null);
            } else if (layoutType == 2) {
                view = inflater.inflate(R.layout.p_home_grid_item_wide, null);
            } else if (layoutType == 6) {
                view = inflater.inflate(R.layout.p_home_grid_item_rank_row, null);
            } else if (layoutType == 7) {
                view = inflater.inflate(R.layout.p_home_grid_item_card, null);
            }
            // Layouts differ in content, so several of these lookups return null; the null checks
            // below rely on that.
            viewHolder.categoryView = view.findViewById(R.id.tv_grid_category);
            viewHolder.authorView = view.findViewById(R.id.tv_author_name);
            viewHolder.introView = view.findViewById(R.id.tv_intro);
            viewHolder.titleView = view.findViewById(R.id.tv_item_title);
            viewHolder.cardLayout = view.findViewById(R.id.ll_card);
            viewHolder.coverView = view.findViewById(R.id.iv_item_cover);
            viewHolder.stateView = view.findViewById(R.id.tv_complete_state);
            viewHolder.tagsView = view.findViewById(R.id.rv_tags);
            // The holder is stored as the tag so a recycled view skips the lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        String bookName = (String) item.get("bookName");
        String cateName = (String) item.get("cateName");
        String author = (String) item.get("author");
        String cover = (String) item.get("cover");
        String intro = (String) item.get("intro");
        List<String> bookTags = (List<String>) item.get("bookTags");
        // Read through HomeSectionAdapter.getLong rather than cast, because this value and bookId
        // may not be stored as Long.
        long bookCompleteState = HomeSectionAdapter.getLong(item, "bookCompleteState");

        // Tags are shown only when the list is non-empty and the layout has a tags view; otherwise
        // the tags view is hidden, as a recycled view may show another book's tags.
        if(bookTags != null && viewHolder.tagsView != null && bookTags.size() > 0){
            viewHolder.tagsView.setVisibility(View.VISIBLE);

            // A new horizontal manager and adapter are made on each bind of a row with tags.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // 最多显示3个标签
            int itemCount = bookTags.size();
            // Five tags shrink to three: only indices 0, 1 and 2 get copied.
            if(itemCount > 3){
                itemCount = 3;
            }
            // A new list is built, so the map's own bookTags list is never handed to
            // TextListAdapter.
            List<String> newTagList = new ArrayList<>();
            for(int a=0;a<itemCount;a++){
                newTagList.add(bookTags.get(a));
            }
            viewHolder.tagsView.setLayoutManager(layoutManager);
            // Tags only show; a tap on one does nothing.
            TextListAdapter adapter = new TextListAdapter(context, newTagList, (view1, position, tag) -> { });
            viewHolder.tagsView.setAdapter(adapter);
            viewHolder.tagsView.setHasFixedSize(true);
            adapter.notifyDataSetChanged();
        } else if (viewHolder.tagsView != null) {
            viewHolder.tagsView.setVisibility(View.GONE);
        }

        if (viewHolder.stateView != null) {
            // 0 shows the ongoing badge in red and 1 the completed badge in green; any other value
            // hides the badge.
            if(bookCompleteState == 0){
                viewHolder.stateView.setVisibility(View.VISIBLE);
                viewHolder.stateView.setText(context.getResources().getString(R.string.ongoing));
                viewHolder.stateView.setBackground(context.getResources().getDrawable(R.drawable.red_rcbg));
                viewHolder.stateView.setTextColor(context.getResources().getColor(R.color.colorValue_red));
            }else if(bookCompleteState == 1){
                viewHolder.stateView.setVisibility(View.VISIBLE);
                viewHolder.stateView.setText(context.getResources().getString(R.string.completed));
                viewHolder.stateView.setBackground(context.getResources().getDrawable(R.drawable.green_rcbg));
                viewHolder.stateView.setTextColor(context.getResources().getColor(R.color.colorValue_green));
            }else {
                viewHolder.stateView.setVisibility(View.GONE);
            }
        }

        //cateName
        if (cateName != null && viewHolder.categoryView != null) {
            viewHolder.categoryView.setText(cateName.trim());
        }

        //author
        if (author != null && viewHolder.authorView != null) {
            viewHolder.authorView.setText(author.trim());
        }

        //bookName
        if (bookName != null && viewHolder.titleView != null) {
            viewHolder.titleView.setText(bookName);
        }

        //intro
        if (intro != null && viewHolder.introView != null) {
            viewHolder.introView.setText(intro);
        }

        //cover
        if (cover != null && viewHolder.coverView != null) {
            // default_cover is passed as the placeholder when loading.
            ImageLoader.loadImage(context, cover, R.drawable.default_cover, viewHolder.coverView);
        }

        // 设置点击事件
        Long bookId = HomeSectionAdapter.getLong(item, "bookId");
        // Every layout must contain ll_card, as this call is made without a null check.
        viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With source "home" the logged name is "Card_home_Click".
                EventTracker.logEvent("Card_" + source + "_Click");
                // The id is passed as a string made from the Long read above.
                PBookDetailActivity.start(context, bookId.toString());
            }
        });

        // The same view that arrived for reuse is returned when one was given.
        return view;
    }

    /**
     * ViewHolder类
     * 用于缓存视图组件引用，提高列表滚动性能
     */
    static class ViewHolder {
        TextView titleView;
        TextView introView;
        TextView authorView;
        TextView categoryView;
        TextView stateView;
        ImageView coverView;
        LinearLayout cardLayout;
        RecyclerView tagsView;
    }
}
