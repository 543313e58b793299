/*
 * Shows each OtherItem as a payment option row with its name, an icon loaded through Glide, and an
 * optional bonus line. The bonus count comes from two adapter-wide counters, not from the item:
 * the row whose ID is "GP" (any case) uses giftCount, and every other row uses normalCount.
 * setCounts only replaces the counters, so rows already on screen keep their old text until they
 * are bound again. A tap on a row passes the row view, its position and its item to the listener.
 */
package app.payment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.dranotia.foreader.R;
import com.dranotia.foreader.data.payment.PopDataVO;

import java.util.List;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnItemClickListener;

public class OtherItemAdapter extends BaseAdapter2<PopDataVO.OtherItem> {

    private OnItemClickListener listener;
    /**
     * Bonus count for every row except the "GP" one; a value of zero or less hides that row's
     * description.
     */
    private int normalCount;
    private int giftCount;

    public OtherItemAdapter(Context context, List<PopDataVO.OtherItem> items, int normalCount, int giftCount, OnItemClickListener listener) {
        super(context, items, R.layout.item_other);
        this.listener = listener;
        this.normalCount = normalCount;
        this.giftCount = giftCount;
    }


    /**
     * Static so any code can load an icon with the same 300 ms cross-fade that replaces the
     * placeholder smoothly.
     */
    public static void loadIcon(Context context, String iconUrl, @NonNull ImageView imageView) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300)
                .setCrossFadeEnabled(true)
                .build();

        Glide.with(context)
                .load(iconUrl)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .into(imageView);
    }

    @Override
    protected void onBind(final ItemHolder holder, final int position, final PopDataVO.OtherItem item) {
        holder.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getItemView(), position, item);
            }
        });
        TextView name = holder.getView(R.id.tv_name);
        TextView desc = holder.getView(R.id.tv_description);
        ImageView imageView = holder.getView(R.id.iv_pic);
        name.setText(item.getName());
        loadIcon(context, item.iconUrl, imageView);
        // Example: with normalCount 5 and giftCount 0, the "GP" row hides its description and
        // every other row shows the gift text formatted with 5.
        int count = normalCount;
        if(item.getID().equalsIgnoreCase("GP")){
            count = giftCount;
        }
        if(count > 0){
            // recharge_gift is a format string whose single argument is the count.
            desc.setText(String.format(context.getResources().getString(R.string.recharge_gift), count));
            desc.setVisibility(View.VISIBLE);
        }else{
            desc.setVisibility(View.GONE);
        }
    }

    public void setCounts(int normalCount, int giftCount) {
        this.normalCount = normalCount;
        this.giftCount = giftCount;
    }
}
