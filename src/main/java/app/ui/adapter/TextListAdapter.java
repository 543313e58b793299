/*
 * Shows a list of strings, one per row in the content text view. A tap on a row goes to the
 * listener given at construction, with the row view, position and string.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.dranotia.foreader.R;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnItemClickListener;

import java.util.List;

public class TextListAdapter extends BaseAdapter2<String> {
private OnItemClickListener clickListener;
        public TextListAdapter(Context context, List<String> data, OnItemClickListener clickListener) {
        super(context, data, R.layout.item_text);
        this.clickListener = clickListener;
        }

@Override
protected void onBind(final ItemHolder holder, final int position, final String item) {
        holder.setText(R.id.content,item);
        // Uses a plain View.OnClickListener, where the other adapters here wrap their clicks in
        // OnClickCallback.
        holder.setOnClick(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                        clickListener.onItemClick(holder.getItemView(),position,item);
                        }
                        });
        }

        }
