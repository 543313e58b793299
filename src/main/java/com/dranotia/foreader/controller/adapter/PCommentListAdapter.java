/*
 * Binds PComment items into p_item_comment rows: each bind fills name, halved star rating,
 * relative time, content and a transformed avatar, then draws the like state and wires the like
 * and reply icons. Taps go to the listener set by setActionListener, with the third argument 0 for
 * like and 1 for reply. A like tap by a logged-in user also flips the comment's local like flag
 * and count and redraws the row through updateLikeState. setActionListener must be called before
 * any tap, since the listener is used without a check.
 */
package com.dranotia.foreader.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookDetail.PComment;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import app.billing.UserManager;
import listener.CommentActionListener;
import app.image.AvatarTransformation;
import util.CacheStore;
import holder.BaseViewHolder;

import java.math.BigDecimal;

/**
 * 评论列表适配器
 * 用于在评论区页面中显示评论列表
 */
public class PCommentListAdapter extends RecyclerArrayAdapter<PComment> {
    /**
     * Kept for resource lookups (colors, drawables) and as the Glide context in each bind.
     */
    protected Context context;
    /**
     * Stays null until setActionListener runs; toggleLike and onReplyClick call it without
     * checking.
     */
    private CommentActionListener<PComment> actionListener;

    public PCommentListAdapter(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * 更新点赞状态
     * 根据评论的点赞状态更新显示
     * @param comment 评论数据
     * @param favorIcon 点赞图标
     * @param favorText 点赞数量文本
     */
    @SuppressLint("SetTextI18n")
    public void updateLikeState(final PComment comment, ImageView favorIcon, TextView favorText) {
        // Icon and text color come only from getILike, so this redraws correctly on a recycled row
        // as well as after a toggle.
        if (!comment.getILike()) {
            favorIcon.setImageResource(R.mipmap.ic_like_normal);
            favorText.setTextColor(context.getResources().getColor(R.color.comment_like_text));
        } else {
            favorIcon.setImageResource(R.mipmap.ic_like_selected);
            favorText.setTextColor(context.getResources().getColor(R.color.comment_liked_text));
        }
        int num = comment.getLikeCount();
        // A count of zero or below leaves the text empty instead of showing "0".
        if (num > 0) {
            favorText.setText(num + "");
        } else {
            favorText.setText("");
        }
    }

    /**
     * 设置操作监听器
     * @param actionListener 评论操作监听器
     */
    public void setActionListener(CommentActionListener<PComment> actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 创建ViewHolder
     * @param parent 父视图
     * @param viewType 视图类型
     * @return ViewHolder实例
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<PComment>(parent, R.layout.p_item_comment) {

            /**
             * 切换点赞状态
             * @param item 当前评论数据
             * @param favorText 点赞数量文本
             * @param favorIcon 点赞图标
             * @param itemView 当前item视图
             */
            private void toggleLike(final PComment item,
                                         final TextView favorText,
                                         final ImageView favorIcon,
                                         final View itemView) {
                // The listener is told before the login check, so it is notified even when the
                // user is logged out and nothing changes locally.
                PCommentListAdapter.this.actionListener.onCommentAction(helper.getItemView(), 0, 0, item);

                // Logged-out taps stop here, leaving the count and flag untouched.
                if(!UserManager.getInstance().isLoggedIn()){
                    return;
                }
                // 更新点赞数量
                int ilikeCount = item.getLikeCount();
                // The count moves against the current flag: not liked with 5 becomes 6, liked with
                // 5 becomes 4.
                if (!item.getILike()) {
                    ilikeCount += 1;
                } else {
                    ilikeCount -= 1;
                }
                // The new count is written back into the item, so a later rebind of this row shows
                // it.
                item.setLikeCount(ilikeCount);

                if (ilikeCount > 0) {
                    favorText.setText(ilikeCount + "");
                } else {
                    favorText.setText("");
                }

                // 更新点赞状态
                item.setILike(!item.getILike());
                // Reads the flag just flipped and redraws icon, color and count text.
                updateLikeState(item, favorIcon, favorText);
            }

            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void setData(final PComment cmt, final int position) {
                super.setData(cmt, position);


                helper.setText(R.id.tv_author_name, cmt.getUserName());
                ImageView avatarImgView = helper.getView(R.id.iv_comment_avatar);
                ImageView favorIcon = helper.getView(R.id.iv_comment_like);
                ImageView replyIcon = helper.getView(R.id.iv_comment_reply);
                TextView favorText = helper.getView(R.id.tv_comment_like_count);
                RatingBar bookStartBar = helper.getView(R.id.rb_comment_score);
                // Goes through BigDecimal to reach a float; a score of 7 gives 7.0, halved to a
                // rating of 3.5.
                BigDecimal b = new BigDecimal(cmt.getBookScore());
                float score = b.floatValue();
                float percentScore = (float)(score/2.0);
                bookStartBar.setRating(percentScore);

                // Stays empty if either time step throws, so the row then shows a blank time.
                String timeText = "";
                try {
                    // The timestamp is formatted as "dd/MM/yyyy HH:mm" and then parsed back with
                    // the same pattern to produce friendly text.
                    timeText = CacheStore.toFriendlyTime(CacheStore.formatTime(cmt.getCommentTimestamp(), "dd/MM/yyyy HH:mm"), "dd/MM/yyyy HH:mm", context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                helper.setText(R.id.tv_comment_content, cmt.getContent());
                helper.setText(R.id.tv_comment_time, timeText);


                // 头像图片变换
                AvatarTransformation transformation = new AvatarTransformation();
                RequestOptions options = new RequestOptions().transform(transformation);
                // avatar_default shows until the avatar loads, and AvatarTransformation is applied
                // to the loaded image.
                Glide.with(context)
                        .load(cmt.getAvatar())
                        .placeholder(context.getResources().getDrawable(R.mipmap.avatar_default))
                        .apply(options).into(avatarImgView);

                // Runs on every bind so a recycled row never keeps the previous comment's like
                // state.
                updateLikeState(cmt, favorIcon, favorText);

                // 点赞按钮点击事件
                favorIcon.setOnClickListener(v -> toggleLike(cmt, favorText, favorIcon, v));

                // 回复按钮点击事件
                replyIcon.setOnClickListener(v -> onReplyClick(cmt, v));

            }

            /**
             * 处理回复按钮点击
             * @param item 当前评论数据
             * @param itemView 当前item视图
             */
            private void onReplyClick(PComment item, View itemView) {
                // Reply taps only notify the listener; no local state changes here.
                PCommentListAdapter.this.actionListener.onCommentAction(helper.getItemView(), 0, 1, item);
            }
        };
    }
}
