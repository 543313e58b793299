/*
 * Shows a topic as a list whose first position is a header banner and whose other positions are
 * book rows. getViewType picks the type from the position alone, and createItemViewHolder builds
 * the matching holder: the header shows only the item's cover, and book rows use the same layout
 * and fields as the sub-category list.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import holder.BaseViewHolder;

public class TopicListAdapter extends RecyclerArrayAdapter<PSubCategoryBean> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Position 0 is always the header. With five items, the first becomes the banner and the other
     * four become book rows; the header item's name and intro are not shown.
     */
    @Override
    public int getViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header uses its own placeholder drawable, sized for the banner, in place of the
            // book-cover one.
            return new BaseViewHolder<PSubCategoryBean>(parent, R.layout.item_topic_header) {
                @Override
                public void setData(PSubCategoryBean dataBean, int position) {
                    super.setData(dataBean, position);

                    helper.setImageUrl(R.id.iv_topic_top,dataBean.getCover(),R.drawable.placeholder_topic_header);
                }
            };
        }

        // Every type other than the header falls through to a book row.
        return new BaseViewHolder<PSubCategoryBean>(parent, R.layout.item_sub_cate_layout) {
            @Override
            public void setData(PSubCategoryBean dataBean, int position) {
                super.setData(dataBean, position);

                helper.setImageUrl(R.id.iv_sub_cate_cover, dataBean.getCover(), R.drawable.placeholder_book_cover);
                helper.setText(R.id.tv_sub_cate_name, dataBean.getBookName())
                        .setText(R.id.tv_sub_cate_category, dataBean.getCateName())
                        .setText(R.id.tv_sub_cate_intro, dataBean.getIntro());
            }
        };
    }

    public TopicListAdapter(Context context) {
        super(context);
    }
}
