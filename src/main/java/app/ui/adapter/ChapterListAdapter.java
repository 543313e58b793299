/*
 * Binds a chapter row: its title, a mark icon for chapters whose pay state is -1, and, for
 * downloaded chapters, the download icon and title colour. Premium users never see either icon.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.UserManager;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookDetail.PChaptersBean;

import listbase.BaseListAdapter;
import holder.BaseViewHolder;

import java.util.List;

public class ChapterListAdapter extends BaseListAdapter<PChaptersBean> {

    public String bookId;

    public ChapterListAdapter(Context context, List<PChaptersBean> dataList,String bookId) {
        super(context, dataList, R.layout.adapter_chapter_list_item);
        this.bookId=bookId;
    }

    @Override
    public void convert(final BaseViewHolder holder, int position, PChaptersBean item) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        ImageView ivLoad = (ImageView) holder.getView(R.id.iv_load);
        tvTitle.setText(item.getTitle());
        boolean vipChapter=false;
        // A pay state of -1 is the only value that flags the chapter; every other state leaves the
        // mark unchecked.
        if (item.getPayState() == -1) {
            vipChapter=true;
        }
        holder.setChecked(R.id.iv_mark,vipChapter);
        // Every branch sets both the title colour and the icon visibility, so a recycled row never
        // keeps the look of its previous chapter. A downloaded, unflagged chapter shows the icon
        // and the lighter 999999 colour.
        if (item.isDownload){
            if (!vipChapter){
                ivLoad.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(context.getResources().getColor(R.color.read_black999999));
            }else {
                tvTitle.setTextColor(context.getResources().getColor(R.color.read_black666666));
                ivLoad.setVisibility(View.GONE);
            }
        }else {
            tvTitle.setTextColor(context.getResources().getColor(R.color.read_black666666));
            ivLoad.setVisibility(View.GONE);
        }
        // This check runs last so it overrides the mark and icon chosen above; the title colour is
        // left as already set.
        if (UserManager.getInstance().isPremium()){
            holder.setChecked(R.id.iv_mark,false);
            ivLoad.setVisibility(View.GONE);
        }
    }
}
