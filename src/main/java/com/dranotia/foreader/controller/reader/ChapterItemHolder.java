/*
 * Binds one chapter row of the reader's chapter list: the title, a lock icon for locked chapters,
 * and a download-done icon. Colours follow night mode. Premium users see neither icon, and the
 * list adapter applies the selected look after bind.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dranotia.foreader.R;
import com.dranotia.foreader.data.bookDetail.PChaptersBean;

import app.billing.UserManager;

public class ChapterItemHolder extends BaseItemHolder<PChaptersBean> {

    private TextView titleView;
    private View selectedBackground;
    private ImageView lockIcon,downloadIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.item_rv_reader_chapter;
    }

    @Override
    public void findViews() {
        titleView = findView(R.id.tv_chapter_title);
        lockIcon = findView(R.id.iv_lock);
        selectedBackground = findView(R.id.v_selected_bg);
        downloadIcon = findView(R.id.iv_download); //下载完成图标
    }

    @Override
    public void bind(PChaptersBean item, int position) {
        // Clears any selection left over from a recycled row. The adapter puts it back through
        // setSelectedState.
        titleView.setSelected(false);
        titleView.setText(item.getTitle());
        int lockVisibility = View.GONE;
        // A pay state of -1 shows the lock. Every other value hides it.
        if (item.getPayState() == -1)//锁定
        {
            lockVisibility = View.VISIBLE;
        }
        lockIcon.setVisibility(lockVisibility);
        if (ReaderSettings.getInstance().isNightMode()) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.read_chapter_text_night));
            selectedBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_26_red));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.read_menu_text_day));
            selectedBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_12_red));
        }
        // The download icon shows only for downloaded chapters whose lock is hidden.
        if(item.isDownload){
            if(lockVisibility==View.GONE)
                downloadIcon.setVisibility(View.VISIBLE);
            else
                downloadIcon.setVisibility(View.GONE);
        }else{
            downloadIcon.setVisibility(View.GONE);
        }
        // This runs last, so it overrides both icon choices above.
        if(UserManager.getInstance().isPremium()){
            lockIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The selected text colour is the same in day and night mode.
     */
    public void setSelectedState(){
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_select));
        titleView.setSelected(true);
    }
}
