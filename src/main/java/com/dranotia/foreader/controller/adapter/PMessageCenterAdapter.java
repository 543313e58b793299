/*
 * Shows message center entries in three row styles: a plain message, a message with a book cover,
 * and a message with a wide banner image. getViewType maps each item's layout string to a type
 * constant, and createItemViewHolder builds the matching holder. BookHolder and BannerHolder
 * extend MessageHolder: each first binds the shared time, title, subtitle and read state, then
 * fills its own cover image.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.PLayoutDataBean;
import com.dranotia.foreader.data.PMessageListItemBean;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import util.CacheStore;
import utils.DensityUtils;

import holder.BaseViewHolder;

public class PMessageCenterAdapter extends RecyclerArrayAdapter<PMessageListItemBean> {
    public PMessageCenterAdapter(Context context) {
        super(context);
    }

    /**
     * These values must match the cases in both createItemViewHolder and getViewType.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_BOOK = 1;
    private final int TYPE_BANNER = 2;

    @Override
    public BaseViewHolder<PMessageListItemBean> createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                return new BannerHolder(parent);

            case TYPE_BOOK:
                return new BookHolder(parent);

            default:
                return new MessageHolder(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        // The layout string must not be null, because a switch on a null String throws a
        // NullPointerException.
        PMessageListItemBean data = getItem(position);
        String layout = data.getLayout();

        switch (layout) {
            case "banner":
                return TYPE_BANNER;

            case "book":
                return TYPE_BOOK;

            // Any layout value other than "banner" and "book" is shown as a plain message.
            default:
                return TYPE_NORMAL;
        }
    }

    private static class MessageHolder extends BaseViewHolder<PMessageListItemBean> {
        /**
         * Lets subclasses reuse the shared binding with their own layouts, which must therefore
         * also contain tv_time, tv_title and tv_sub.
         */
        public MessageHolder(ViewGroup parent, @LayoutRes int resId) {
            super(parent, resId);
        }

        public MessageHolder(ViewGroup parent) {
            super(parent, R.layout.item_message);
        }

        @Override
        public void setData(PMessageListItemBean data, int position) {
            helper.setText(R.id.tv_time,
                    CacheStore.formatTime(data.getCreateTs(), "dd/MM/yyyy HH:mm"));

            TextView tvTitle = helper.getView(R.id.tv_title);
            PLayoutDataBean layoutData = data.getLayoutData();

            // With no layout data both texts are cleared, so a recycled row never keeps an earlier
            // message's title.
            if (layoutData == null) {
                tvTitle.setText("");
                helper.setText(R.id.tv_sub, "");
            }
            else {
                tvTitle.setText(layoutData.getTitle());
                helper.setText(R.id.tv_sub, layoutData.getSubtitle());
            }

            // Read status
            if (data.getRead()) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                itemView.setBackgroundColor(ContextCompat.getColor(getContext(), com.just.agentweb.R.color.white));
            }
            else {
                Drawable rightDrawable = ContextCompat.getDrawable(getContext(), R.drawable.red_round_tombstone);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
                itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ghost_white));
            }
        }
    }

    private static class BookHolder extends MessageHolder {
        public BookHolder(ViewGroup parent) {
            super(parent, R.layout.item_message_book);
        }

        @Override
        public void setData(PMessageListItemBean data, int position) {
            // The shared fields are bound first; this layout has to provide the same ids as the
            // plain message layout.
            super.setData(data, position);

            PLayoutDataBean layoutData = data.getLayoutData();
            ImageView imageView = helper.getView(R.id.iv_cover);

            // Without layout data a local default cover is shown; otherwise the cover URL is
            // loaded with rounded corners of 4 and bookcover_default as placeholder.
            if (layoutData == null) {
                imageView.setImageResource(R.drawable.default_cover);
            }
            else {
                helper.loadRoundedImage(R.id.iv_cover, layoutData.getCover(), R.drawable.bookcover_default, 4);
            }
        }
    }

    private static class BannerHolder extends MessageHolder {
        public BannerHolder(ViewGroup parent) {
            super(parent, R.layout.item_message_banner);

            ImageView imageView = helper.getView(R.id.iv_cover);
            // The size is fixed once per holder, because it depends only on the screen: the screen
            // width minus 32dp, with a 2:1 ratio. For example, at 1080px wide with dp2px(32) = 96,
            // the image is 984 by 492. The parent must be a LinearLayout for these LayoutParams.
            int w = DensityUtils.getScreenWidth() - DensityUtils.dp2px(32);
            LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(w, w / 2);
            imageView.setLayoutParams(lpImage);
        }

        @Override
        public void setData(PMessageListItemBean data, int position) {
            super.setData(data, position);

            PLayoutDataBean layoutData = data.getLayoutData();
            ImageView imageView = helper.getView(R.id.iv_cover);

            if (layoutData == null) {
                // Clearing the image stops a recycled banner from still showing the previous
                // message's picture.
                imageView.setImageDrawable(null);
            }
            else {
                helper.loadRoundedImage(R.id.iv_cover, layoutData.getImageUrl(), R.drawable.image_default, 8);
            }
        }
    }
}
