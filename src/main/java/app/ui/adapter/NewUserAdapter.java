/*
 * Binds each new-user task and styles its action button by completeStateCode. The row and the
 * button share one click handler, which passes the listener the button view rather than the row.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.newUser.PNewUserBean;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnItemClickListener;

import java.util.List;

/**
 * New-user tasks in the welfare task row: title, description, reward and a button by state (1 to
 * do: start, 2: claim, 3: claimed). A tap on the row or the button reports the button view.
 */
public class NewUserAdapter extends BaseAdapter2<PNewUserBean> {

    private final OnItemClickListener<PNewUserBean> listener;

    public NewUserAdapter(Context context, List<PNewUserBean> data, OnItemClickListener<PNewUserBean> listener) {
        super(context, data, R.layout.adapter_welfare_task_item);
        this.listener = listener;
    }

    @Override
    protected void onBind(ItemHolder holder, int position, PNewUserBean item) {
        // The reward reads as the count, a space and coins_text; for example, 20 gives 20 followed
        // by the word. tv_target is hidden on every row of this list.
        holder.setText(R.id.tv_task_name, item.getTitle())
                .setText(R.id.tv_description, item.getDetail())
                .setText(R.id.tv_reward, item.getGiftCount() + " " + context.getString(R.string.coins_text))
                .setVisible(R.id.tv_target, false);
        TextView button = holder.getView(R.id.tv_sign_in);
        // Every state sets colour and text again, because rows are recycled.
        if (item.getCompleteStateCode() == 3) {
            button.setBackgroundResource(R.drawable.bg_rectangle_gary_conner);
            button.setText(R.string.claimed);
            button.setTextColor(Color.WHITE);
        } else if (item.getCompleteStateCode() == 2) {
            button.setBackgroundResource(R.drawable.bg_rectangle_blue_conner);
            button.setText(R.string.reclaim_now);
            button.setTextColor(Color.WHITE);
        } else {
            // Any code other than 2 or 3, state 1 included, lands here and offers start.
            button.setBackgroundResource(R.drawable.bg_rectangle_blue_alpha_conner);
            button.setText(R.string.start);
            button.setTextColor(context.getResources().getColor(R.color.read_colorPrimary));
        }
        // Built once and set on both views, so a tap on either reports the same button, position
        // and item.
        View.OnClickListener click = v -> listener.onItemClick(button, position, item);
        button.setOnClickListener(click);
        holder.setOnClick(click);
    }
}
