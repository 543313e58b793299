/*
 * Binds welfare task rows: title, detail and coin reward, plus a progress line for unfinished
 * tasks. Reading tasks show a percentage computed from the read time stored in LocalStore for the
 * current session id. Code 1006 instead shows the coin count from WealActivity. A button is then
 * styled by completion state, and both the button and the row report taps to the listener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.activity.WealActivity;
import com.dranotia.foreader.data.wealCenter.PWealBean;

import util.SessionIds;
import app.util.LocalStore;
import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnItemClickListener;

import java.text.NumberFormat;
import java.util.List;

public class WelfareTaskAdapter extends BaseAdapter2<PWealBean> {

    private OnItemClickListener listener;


    public WelfareTaskAdapter(Context context, List<PWealBean> dataList, OnItemClickListener listener) {
        super(context, dataList, R.layout.adapter_welfare_task_item);
        this.listener = listener;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onBind(final ItemHolder holder, int position, PWealBean item) {
        holder.setText(R.id.tv_task_name, item.getTitle())
                .setText(R.id.tv_description, item.getDetail())
                .setText(R.id.tv_reward, item.getGiftCount() + " " + context.getResources().getString(R.string.coins_text));
        // The stored time is looked up under the session id turned into a string, defaulting to 0;
        // the divisors below treat it as milliseconds.
        String sessionId = SessionIds.current();
        long time = LocalStore.getInstance().getReadTime("" + sessionId, 0L);
        //阅读15分钟
        if (item.getCode()==1000&&item.getCompleteStateCode()!=3) {
            holder.getView(R.id.tv_target).setVisibility(View.VISIBLE);
            // 15 minutes is 900,000 ms; a read of 6 minutes (360,000 ms) gives 0.4, and anything
            // over 15 minutes is capped at 1.
            float ratio = time / (1000 * 60 * 15f);
            if (ratio >1){
                ratio = 1.0f;
            }
            // With no fraction digits, 0.4 prints as "40%" and 0.456 rounds to "46%", using the
            // default locale's format.
            NumberFormat usFormat = NumberFormat.getPercentInstance();
            usFormat.setMaximumFractionDigits(0);
            String format = usFormat.format(ratio);
            String talStr = context.getResources().getString(R.string.progress) + " <font color=\"#009AF3\">" + format + "</font> ";
            // The API 24 check picks the overload that takes flags. The parsed result is set as
            // it is, so the percentage keeps its colour.
            holder.setText(R.id.tv_target, (Build.VERSION.SDK_INT >= 24 ?
                    Html.fromHtml(talStr, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(talStr)));
        }else if (item.getCode()==1001&&item.getCompleteStateCode()!=3) {//阅读45分钟
            holder.getView(R.id.tv_target).setVisibility(View.VISIBLE);
            // The tiers are back to back: this one counts only time past the first 15 minutes,
            // against 30 minutes. A 30-minute read leaves 900,000 ms, which divided by 1,800,000
            // gives "50%".
            long readTime = time - (1000 * 60 * 15);
            // Clamping stops a reader who has not reached this tier from seeing a negative
            // percentage.
            if (readTime <= 0){
                readTime = 0L;
            }
            float ratio = readTime / (1000 * 60 * 30f);
            if (ratio >1){
                ratio = 1.0f;
            }
            NumberFormat usFormat = NumberFormat.getPercentInstance();
            usFormat.setMaximumFractionDigits(0);
            String format = usFormat.format(ratio);
            String talStr = context.getResources().getString(R.string.progress) + " <font color=\"#009AF3\">" + format + "</font> ";
            holder.setText(R.id.tv_target, (Build.VERSION.SDK_INT >= 24 ?
                    Html.fromHtml(talStr, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(talStr)));
        } else if (item.getCode()==1005&&item.getCompleteStateCode()!=3) { //阅读90分钟
            holder.getView(R.id.tv_target).setVisibility(View.VISIBLE);
            // Counts time past the first 45 minutes against another 45 minutes; for example, 67.5
            // minutes gives "50%".
            long readTime = time - (1000 * 60 * 15) - (1000 * 60 * 30);
            if (readTime <= 0){
                readTime = 0L;
            }
            float ratio = readTime / (1000 * 60 * 45f);
            if (ratio >1){
                ratio = 1.0f;
            }
            NumberFormat usFormat = NumberFormat.getPercentInstance();
            usFormat.setMaximumFractionDigits(0);
            String format = usFormat.format(ratio);
            String talStr = context.getResources().getString(R.string.progress) + " <font color=\"#009AF3\">" + format + "</font> ";
            holder.setText(R.id.tv_target, (Build.VERSION.SDK_INT >= 24 ?
                    Html.fromHtml(talStr, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(talStr)));
        } else if (item.getCode()==1002&&item.getCompleteStateCode()!=3) { //阅读150分钟
            holder.getView(R.id.tv_target).setVisibility(View.VISIBLE);
            // Counts time past 90 minutes against 60 minutes; a 120-minute read gives 30 / 60,
            // which is "50%".
            long readTime = time - (1000 * 60 * 15) - (1000 * 60 * 30) - (1000 * 60 * 45);
            if (readTime <= 0){
                readTime = 0L;
            }
            float ratio = readTime / (1000 * 60 * 60f);
            if (ratio >1){
                ratio = 1.0f;
            }
            NumberFormat usFormat = NumberFormat.getPercentInstance();
            usFormat.setMaximumFractionDigits(0);
            String format = usFormat.format(ratio);
            String talStr = context.getResources().getString(R.string.progress) + " <font color=\"#009AF3\">" + format + "</font> ";
            holder.setText(R.id.tv_target, (Build.VERSION.SDK_INT >= 24 ?
                    Html.fromHtml(talStr, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(talStr)));
        } else if (item.getCode()==1006&&item.getCompleteStateCode()!=3) {  //消耗免费阅读币
            holder.getView(R.id.tv_target).setVisibility(View.VISIBLE);

            // This task shows a coin count instead of a percentage, so no ratio is computed.
            String finalTime =  WealActivity.getPendingCoinCount()+" " + context.getResources().getString(R.string.free_coins);
            String talStr = context.getResources().getString(R.string.progress) +  " <font color=\"#009AF3\">" + finalTime + "</font> ";
            holder.setText(R.id.tv_target, (Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(talStr, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(talStr)));
        }else{
            // This covers unknown codes and any claimed task (state 3), hiding the progress line.
            holder.getView(R.id.tv_target).setVisibility(View.GONE);
        }

        // White is set first on every bind because state 3 switches to the primary colour, and a
        // recycled view would otherwise keep it.
        TextView textView = holder.getView(R.id.tv_sign_in);
        textView.setTextColor(context.getResources().getColor(com.just.agentweb.R.color.white));
        // State 1 (not done yet) is grey, not clickable and says "start". State 2 is blue and
        // clickable. State 3 (claimed) says "completed" for code 1006 and "claimed" for the others.
        if(item.getCompleteStateCode()==1){
            textView.setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_gary_conner));
            textView.setText(context.getResources().getString(R.string.start));
            textView.setClickable(false);
        }else if (item.getCompleteStateCode()==2){
            textView.setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_blue_conner));
            textView.setText(context.getResources().getString(R.string.reclaim_now));
            textView.setClickable(true);
        }else if (item.getCompleteStateCode()==3){
            textView.setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_blue_alpha_conner));
            if (item.getCode()==1006){
                textView.setText(context.getResources().getString(R.string.completed));
            }else {
                textView.setText(context.getResources().getString(R.string.claimed));
            }
            textView.setTextColor(context.getResources().getColor(R.color.read_colorPrimary));
            textView.setClickable(false);
        }
        // The button and the whole row both report the button view, so the listener cannot tell
        // which one was tapped and must decide from the item's state.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.getView(R.id.tv_sign_in),position,item);
            }
        });
        holder.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.getView(R.id.tv_sign_in),position,item);

            }
        });
    }


}
