/*
 * Binds sub-category books into rows of item_sub_cate_layout, showing the cover with a placeholder
 * drawable, the book name, the category name and the intro.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import holder.BaseViewHolder;

public class SubCateAdapter extends RecyclerArrayAdapter<PSubCategoryBean> {

    public SubCateAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<PSubCategoryBean>(parent, R.layout.item_sub_cate_layout) {
            @Override
            public void setData(PSubCategoryBean dataBean, int position) {
                // Calls the base bind first, then fills the row's own views.
                super.setData(dataBean, position);

                // The placeholder drawable is passed together with the cover URL.
                helper.setImageUrl(R.id.iv_sub_cate_cover, dataBean.getCover(), R.drawable.placeholder_book_cover);
                helper.setText(R.id.tv_sub_cate_name, dataBean.getBookName())
                        .setText(R.id.tv_sub_cate_category, dataBean.getCateName())
                        .setText(R.id.tv_sub_cate_intro, dataBean.getIntro());
            }
        };
    }
}
