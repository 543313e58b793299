/*
 * Adapter for a ranking list whose items are String-keyed maps, one per book. Each row shows the
 * cover, name, category and intro, plus a 1-based rank badge whose background depends on the row's
 * position.
 */
package com.dranotia.foreader.controller.ranking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import holder.BaseViewHolder;

import java.util.Map;

public class PRankItemAdapter extends RecyclerArrayAdapter<Map<String, Object>> {
    public PRankItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<Map<String, Object>>(
                parent, R.layout.item_rank_item_layout) {
            @SuppressLint("SetTextI18n")
            @Override
            public void setData(Map<String, Object> data, int position) {
                super.setData(data, position);
                String cover = (String) data.get("cover");
                helper.setImageUrl(R.id.iv_recommend_book_cover, cover, R.drawable.default_cover);

                String bookName = (String) data.get("bookName");
                String cateName = (String) data.get("cateName");
                String intro = (String) data.get("intro");
                helper.setText(R.id.tv_book_name, bookName)
                        .setText(R.id.tv_cate_name, cateName)
                        .setText(R.id.tv_recommend_book_desc, intro);
                // The badge text is position plus one, so position 4 shows "5".
                TextView indexView = (TextView) helper.getView(R.id.iv_chart_index);
                indexView.setVisibility(View.VISIBLE);
                indexView.setText("" + (position + 1));
                // Positions 0, 1 and 2 get their own drawables; every later position shares
                // s_rank_others.
                switch (position) {
                    case 0:
                        indexView.setBackground(context.getResources().getDrawable(R.drawable.s_rank_1st));
                        break;
                    case 1:
                        indexView.setBackground(context.getResources().getDrawable(R.drawable.s_rank_2nd));
                        break;
                    case 2:
                        indexView.setBackground(context.getResources().getDrawable(R.drawable.s_rank_3rd));
                        break;
                    default:
                        indexView.setBackground(context.getResources().getDrawable(R.drawable.s_rank_others));
                        break;
                }
            }
        };
    }
}
