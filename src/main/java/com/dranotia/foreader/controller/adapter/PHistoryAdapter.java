/*
 * Fills p_item_read_history rows from PReadHistory entries: book title, chapter title, a relative
 * read time, and the cover image loaded with a default placeholder.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookshelf.PReadHistory;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import util.CacheStore;
import holder.BaseViewHolder;

/**
 * 历史阅读适配器
 * 用于在历史阅读页面中显示历史阅读列表
 */
public class PHistoryAdapter extends RecyclerArrayAdapter<PReadHistory> {

    public PHistoryAdapter(Context context) {
        super(context);
    }

    /**
     * 创建ViewHolder
     * @param parent 父视图
     * @param viewType 视图类型
     * @return ViewHolder实例
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<PReadHistory>(parent, R.layout.p_item_read_history) {
            @Override
            public void setData(PReadHistory history, final int position) {
                super.setData(history, position);

                // Starts empty so that a failure in either time call leaves the time view blank
                // instead of failing the bind.
                String timeText = "";
                // The timestamp is formatted and then parsed back with the same pattern, and the
                // result goes to toFriendlyTime.
                try {
                // 格式化时间戳
                timeText = CacheStore.toFriendlyTime(CacheStore.formatTime(history.getCreateTs(), "dd/MM/yyyy HH:mm"), "dd/MM/yyyy HH:mm", getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

                // 设置书籍名称、章节标题、时间等信息
                helper.setText(R.id.tv_history_book_title, history.getBookTitle())
                        .setText(R.id.tv_history_chapter, history.getChapterTitle())
                        .setText(R.id.tv_item_time, timeText);
                // 加载书籍封面图片
                helper.setImageUrl(R.id.iv_history_cover, history.getBookCover(), R.drawable.default_cover);
            }
        };
    }
}
