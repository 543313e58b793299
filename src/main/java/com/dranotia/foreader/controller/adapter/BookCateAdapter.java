/*
 * Lists book categories in a RecyclerArrayAdapter, with one item layout per category. Each row
 * shows the category title and loads its icon from the category data, falling back to the app
 * launcher drawable.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.PCategoryBean;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import app.billing.ImageLoader;

import holder.BaseViewHolder;

public class BookCateAdapter extends RecyclerArrayAdapter<PCategoryBean> {
    public BookCateAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<PCategoryBean> createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<PCategoryBean>(parent, R.layout.item_cate) {
            @Override
            public void setData(final PCategoryBean data, int position) {
                helper.setText(R.id.tv_name, data.getTitle());
                ImageView imageView = helper.getView(R.id.iv_cover);

                // A white background sits behind the icon, so transparent images and the
                // placeholder are drawn on white.
                imageView.setBackgroundColor(Color.WHITE);
                ImageLoader.loadImage(context, data.getIcon(), R.drawable.p_ic_launcher, imageView);
            }
        };
    }
}
