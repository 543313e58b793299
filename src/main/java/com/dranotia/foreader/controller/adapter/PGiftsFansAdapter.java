/*
 * Lists gift senders for a book in one of two forms chosen by mode: a timed list, where each row
 * shows when the gift was sent, or a ranked list, where each row shows its place. The holder
 * styles the name text in onInitView and binds rank or time, name, gift count and avatar in
 * setData. bindRankItem fills a single ranked row on a view outside the list. It takes the rank
 * from the item itself rather than from its position.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.PGiftFansRankItemBean;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.Locale;

import app.billing.ImageLoader;

import util.CacheStore;

import holder.BaseViewHolder;

public class PGiftsFansAdapter extends RecyclerArrayAdapter<PGiftFansRankItemBean> {

    /**
     * 1 selects the timed list; any other value, including the default 0, selects the ranked list.
     * setData reads it on every bind.
     */
    private int mode;

    public PGiftsFansAdapter(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public BaseViewHolder<PGiftFansRankItemBean> createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<PGiftFansRankItemBean>(parent, R.layout.item_gift_rank) {

            // pos is zero-based. 0, 1 and 2 get medal drawables and no number. Any later pos
            // clears the background and shows pos + 1, so pos 3 shows "4".
            private void setRankBackground(int pos, TextView textView) {
                // Clears the text first so a medal row never keeps a number left over from a
                // recycled view.
                textView.setText("");
                switch (pos) {
                    case 0:
                        textView.setBackgroundResource(R.drawable.rank_frist);
                        break;

                    case 1:
                        textView.setBackgroundResource(R.drawable.rank_second);
                        break;

                    case 2:
                        textView.setBackgroundResource(R.drawable.rank_third);
                        break;

                    default:
                        // Removing the background drops a medal that a recycled view may still
                        // carry.
                        textView.setBackground(null);
                        textView.setText(String.valueOf(pos + 1));
                        break;
                }
            }

            // Styles the name text depending on the list mode
            @Override
            protected void onInitView(View itemView) {
                TextView nick = helper.getView(R.id.tv_name);

                if (mode == 1) {
                    // setTextSize takes sp here, giving 12sp names in the timed list and 14sp in
                    // the ranked list.
                    nick.setTextSize(12);
                    nick.setTextColor(getContext().getResources().getColor(R.color.color_80a1b4));
                }
                else {
                    nick.setTextSize(14);
                    nick.setTextColor(getContext().getResources().getColor(R.color.text_dark));
                }
            }

            @Override
            public void setData(PGiftFansRankItemBean data, int position) {
                final TextView tvRanking = helper.getView(R.id.tv_ranking);

                // In the timed list the rank is hidden; in the ranked list the rank comes from the
                // adapter position, so it follows list order, not any field of the item.
                if (mode == 1) {
                    tvRanking.setVisibility(View.GONE);
                    helper.setVisible(R.id.tv_time, true);
                    String time = CacheStore.formatTime(data.getCreateTs(), "dd/MM/yyyy HH:mm");
                    helper.setText(R.id.tv_time, time);
                }
                else {
                    tvRanking.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.tv_time, false);
                    setRankBackground(position, tvRanking);
                }

                // TextUtils.isEmpty is true for both null and "", so either case shows the
                // anonymous label.
                String name = TextUtils.isEmpty(data.getName())
                        ? context.getResources().getString(R.string.text_anonymous)
                        : data.getName();

                helper.setText(R.id.tv_name, name);
                // "%,d" groups digits by the default locale, for example 12345 becomes "12,345" in
                // English.
                helper.setText(R.id.tv_reward_no, String.format(Locale.getDefault(), "%,d", data.getPresentCount()));
                helper.setImageUrl(R.id.iv_avatar, data.getAvatar(), R.mipmap.avatar_default);
            }
        };
    }

    /**
     * Unlike setData, this shows the name as given, with no anonymous fallback, and hides the
     * count when it is zero.
     */
    public void bindRankItem(View itemView, PGiftFansRankItemBean data) {
        TextView tvRanking = itemView.findViewById(R.id.tv_ranking);
        ImageView ivAvatar = itemView.findViewById(R.id.iv_avatar);
        TextView tvName = itemView.findViewById(R.id.tv_name);
        TextView tvCount = itemView.findViewById(R.id.tv_reward_no);

        ImageLoader.loadAvatar(getContext(),data.getAvatar(),R.mipmap.avatar_default,ivAvatar);
        tvName.setText(data.getName());

        int count = data.getPresentCount();
        if (count == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.format(Locale.getDefault(), "%,d", count));
        }

        String rankVal;
        int rank = data.getRankIndex();

        // -1 marks an item with no rank and shows "- -"; any other value is shown one-based, so 4
        // shows "5".
        if (rank == -1) {
            rankVal = "- -";
        }
        else {
            rankVal = String.valueOf(rank + 1);
        }

        // Only 0, 1 and 2 get a medal and white text; -1 and every later rank fall to the default
        // branch with no background and a muted color.
        switch (rank) {
            case 0:
                tvRanking.setBackgroundResource(R.drawable.rank_frist);
                tvRanking.setTextColor(getContext().getResources().getColor(com.just.agentweb.R.color.white));
                break;

            case 1:
                tvRanking.setBackgroundResource(R.drawable.rank_second);
                tvRanking.setTextColor(getContext().getResources().getColor(com.just.agentweb.R.color.white));
                break;

            case 2:
                tvRanking.setBackgroundResource(R.drawable.rank_third);
                tvRanking.setTextColor(getContext().getResources().getColor(com.just.agentweb.R.color.white));
                break;

            default:
                tvRanking.setBackground(null);
                tvRanking.setTextColor(getContext().getResources().getColor(R.color.color_80a1b4));
                break;
        }

        // The number is set even on medal rows, unlike setRankBackground, which leaves medal rows
        // blank.
        tvRanking.setText(rankVal);
    }
}
