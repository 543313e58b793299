/*
 * Binds search results into rows of item_search_layout: a cover image, the title, category name
 * and intro, plus a status badge. The badge's text, background and text colour are chosen from the
 * book's completion state, and the badge is hidden for unknown states.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.search.SearchResultData;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import holder.BaseViewHolder;

public class SearchAdapter extends RecyclerArrayAdapter<SearchResultData> {

    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The anonymous holder fills every view on each bind, so recycled rows show only the
        // current result's data.
        return new BaseViewHolder<SearchResultData>(parent, R.layout.item_search_layout) {
            @Override
            public void setData(SearchResultData dataBean, int position) {
                // The placeholder drawable is passed together with the cover URL for the image
                // view.
                helper.setImageUrl(R.id.iv_search_cover, dataBean.getCover(), R.drawable.placeholder_book_cover)
                        .setText(R.id.tv_sub_cate_name, dataBean.getTitle())
                        .setText(R.id.tv_sub_cate_category, dataBean.getCateName())
                        .setText(R.id.tv_sub_cate_intro, dataBean.getIntro());
                TextView tvCompleteState = helper.getView(R.id.tv_completeState);
                // Every branch sets the visibility explicitly. A recycled row whose badge was
                // hidden for an earlier result becomes visible again, and one that was shown is
                // hidden for an unknown state.
                if (dataBean.getBookCompleteState() == 0) {
                    tvCompleteState.setVisibility(View.VISIBLE);
                    tvCompleteState.setText(context.getResources().getString(R.string.ongoing));
                    tvCompleteState.setBackground(context.getResources().getDrawable(R.drawable.red_rcbg));
                    tvCompleteState.setTextColor(context.getResources().getColor(R.color.colorValue_red));
                } else if (dataBean.getBookCompleteState() == 1) {
                    tvCompleteState.setVisibility(View.VISIBLE);
                    tvCompleteState.setText(context.getResources().getString(R.string.completed));
                    tvCompleteState.setBackground(context.getResources().getDrawable(R.drawable.green_rcbg));
                    tvCompleteState.setTextColor(context.getResources().getColor(R.color.colorValue_green));
                } else {
                    tvCompleteState.setVisibility(View.GONE);
                }
            }
        };
    }
}
