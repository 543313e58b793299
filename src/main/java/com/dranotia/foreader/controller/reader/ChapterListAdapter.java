/*
 * List adapter for chapter rows that highlights one selected position, the first row by default.
 */
package com.dranotia.foreader.controller.reader;

import android.view.View;
import android.view.ViewGroup;

import com.dranotia.foreader.data.bookDetail.PChaptersBean;

public class ChapterListAdapter extends BaseListAdapter<PChaptersBean> {


    private int selectedPosition = 0;

    public void setSelectedPosition(int position){
        // Redraws all rows, so bind clears the old highlight and getView adds the new one.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        // The tag holds the ChapterItemHolder that the base getView created or reused.
        ChapterItemHolder vh = (ChapterItemHolder) view.getTag();

        if (position == selectedPosition){
            vh.setSelectedState();
        }

        return view;
    }

    @Override
    protected ItemHolder<PChaptersBean> createHolder(int itemViewType) {
        return new ChapterItemHolder();
    }
}
