/*
 * Lists followed authors in a RecyclerArrayAdapter. Each row loads the author's avatar, with a
 * default avatar as fallback, and shows the nickname and the follower count followed by a
 * localized label.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookDetail.AuthorBean;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.Locale;

import holder.BaseViewHolder;

public class FollowAuthorListAdapter extends RecyclerArrayAdapter<AuthorBean> {

    public FollowAuthorListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<AuthorBean> createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<AuthorBean>(parent, R.layout.item_author) {
            @Override
            public void setData(AuthorBean data, int position) {
                super.setData(data, position);

                helper.setImageUrl(R.id.iv_avatar, data.getAvatar(), R.mipmap.avatar_default);
                helper.setText(R.id.tv_name, data.getNickname());
                // The count comes first, then the label; "%d" uses no digit grouping, so 1200
                // followers shows as "1200" followed by the text_fans string.
                String fans = String.format(Locale.getDefault(), "%d %s", data.getFollowerCount(),
                        context.getResources().getString(R.string.text_fans));
                helper.setText(R.id.tv_fans, fans);
            }
        };
    }
}
