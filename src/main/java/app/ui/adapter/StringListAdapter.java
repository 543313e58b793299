/*
 * Binds each string to a text view and forwards row taps to the listener with the row view,
 * position and string.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.dranotia.foreader.R;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnClickCallback;
import listener.OnItemClickListener;

import java.util.List;

public class StringListAdapter extends BaseAdapter2<String> {

    private OnItemClickListener listener;

    public StringListAdapter(Context context, List<String> dataList, OnItemClickListener listener) {
        super(context, dataList, R.layout.adapter_string_list_item);
        this.listener = listener;
    }

    @Override
    protected void onBind(ItemHolder holder,int position, final String item) {
        holder.setText(R.id.tv_string,item);
        // The listener given to the constructor must be non-null, since it is called without a
        // check.
        holder.setOnClick(new OnClickCallback() {
            @Override
            protected void onClicked(View v) {
                listener.onItemClick(holder.getItemView(),position,item);
            } });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
