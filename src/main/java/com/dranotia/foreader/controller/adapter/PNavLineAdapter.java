/*
 * Shows navigation entries from a list of maps in p_item_nav_line rows, each with a title and an
 * icon. A tap reads the entry's jump value and opens one of five screens, passing the title and,
 * for some targets, extra values. setData must be called before getCount, which reads the list
 * directly.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.activity.CateListActivity;
import com.dranotia.foreader.controller.activity.FreeLimitedActivity;
import com.dranotia.foreader.controller.activity.PBookListActivity;
import com.dranotia.foreader.controller.activity.PCompleteBookActivity;
import com.dranotia.foreader.controller.activity.RankActivity;

import app.billing.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 导航行适配器
 * 用于在首页导航区域中显示导航项列表
 */
public class PNavLineAdapter extends BaseAdapter {
    Context context;
    /**
     * Each map needs title, icon and jump; the normal_list target also reads code.
     */
    List<Map<String, Object>> data;

    public PNavLineAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取数据项数量
     * @return 数据项数量
     */
    @Override
    public int getCount() {
        // Throws if setData has not been called yet.
        return data.size();
    }

    /**
     * 获取指定位置的数据项
     * @param i 数据项位置
     * @return 数据项位置
     */
    @Override
    public Object getItem(int i) {
        // Returns the index, not the map.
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
     * @param position 数据项位置
     * @param view 重用视图
     * @param viewGroup 父视图组
     * @return 数据项视图
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder viewHolder = null;
        if (view == null) {
            // The layout is inflated only for a new view; reused views take their holder from the
            // tag.
            view = inflater.inflate(R.layout.p_item_nav_line, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = view.findViewById(R.id.tv_item_title);
            viewHolder.rootLayout = view.findViewById(R.id.ll_card);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Map<String, Object> book = data.get(position);
        String title = (String) book.get("title");
        String icon = (String) book.get("icon");

        // A null title leaves the previous text on a recycled row.
        if (title != null && viewHolder.titleView != null) {
            viewHolder.titleView.setText(title);
        }

        // Looked up again on every bind instead of once at creation.
        viewHolder.iconView = view.findViewById(R.id.iv_item_cover);
        // The icon is loaded even when the value is null, with default_cover as the placeholder.
        ImageLoader.loadImage(context, icon, R.drawable.default_cover, viewHolder.iconView);

        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is read again at tap time by position, so the entry used is whatever
                // data holds at that index when the tap happens.
                Map<String, Object> item = data.get(position);
                String jump = (String) item.get("jump");
                String title = (String) item.get("title");
                String code = (String) item.get("code");


                // jump must be non-null, as equalsIgnoreCase is called on it; matching ignores
                // case, so "CATE" also opens CateListActivity.
                if (jump.equalsIgnoreCase("cate")) {
                    Intent intent = new Intent(context, CateListActivity.class);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                } else if (jump.equalsIgnoreCase("chart")) {
                    Intent intent = new Intent(context, RankActivity.class);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                } else if (jump.equalsIgnoreCase("normal_list")) {
                    // Only this target passes code, through PBookListActivity.start instead of a
                    // direct Intent.
                    PBookListActivity.start(context, title, code);
                }else if (jump.equalsIgnoreCase("wanben")) {
                    Intent intent = new Intent(context, PCompleteBookActivity.class);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                } else if (jump.equalsIgnoreCase("xianmian")) {
                    Intent intent = new Intent(context, FreeLimitedActivity.class);
                    intent.putExtra("title", title);
                    // Only this target adds a type extra, set to the same literal as its jump
                    // value.
                    intent.putExtra("type", "xianmian");
                    context.startActivity(intent);
                }

            }
        });


        return view;
    }

    /**
     * ViewHolder类
     * 用于缓存视图组件引用，提高列表滚动性能
     */
    static class ViewHolder {
        TextView titleView;
        ImageView iconView;
        LinearLayout rootLayout;
    }

    /**
     * 设置数据
     * @param data 数据列表
     */
    public void setData(List<Map<String, Object>> data) {
        // The list is kept by reference and no refresh is triggered, so the caller must notify the
        // adapter.
        this.data = data;
    }
}
