/*
 * Builds the rows of a scrolling home page from HomeItem entries, with each row kind chosen by the
 * item's type through getViewType and createItemViewHolder. Holders that need it configure a
 * nested RecyclerView, GridView or Banner in onInitView. Every holder except the divider's casts
 * the item to HomeLayoutItem in setData and calls one bind method, which copies the bean's entries
 * into a nested HomeTileAdapter, PNavLineAdapter, BannerAdapter or image views. Taps on covers,
 * more buttons and banner pages end in openJump, PBookListActivity, PBookDetailActivity,
 * JsBridgeActivity or an external view intent. All holders share two fields: bannerData, which
 * bindBanner writes and the banner's page callback and BannerClickListener read, and
 * selectedPosition, which updateHeaderVisibility sets from the first qualifying row and
 * resetSelection clears.
 */
package com.dranotia.foreader.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.DebouncingOnClickListener;

import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.activity.JsBridgeActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.PBookListActivity;
import com.dranotia.foreader.data.homeData.PHomeLayoutBean;
import com.dranotia.foreader.util.DEventEnums;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.to.aboomy.pager2banner.Banner;

import app.billing.ImageLoader;

import util.EventTracker;
import utils.DensityUtils;
import util.Logger;

import base.BaseAdapter2;
import base.ItemHolder;

import common.SafeClickListener;

import holder.BaseViewHolder;

import decoration.SpaceDecoration;

import app.ui.adapter.HomeTileAdapter;

import model.HomeLayoutItem;
import model.HomeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is the home-page section list. Each HomeItem's type picks a row layout, and each row's data
 * is a list of maps read by keys such as "cover", "jump", "title" and "code". The banner data and
 * the selected header position are held here, shared across all rows.
 */
public class PQuickLayoutAdapter extends RecyclerArrayAdapter<HomeItem> {
    // Banner数据缓存
    private List<Map<String, Object>> bannerData = null;
    // 当前选中的背景图位置
    private int selectedPosition = -1;

    public PQuickLayoutAdapter(Context context) {
        super(context);
    }

    /**
     * Reads key as a Double and truncates it to a Long; a missing key or a null value gives 0. Any
     * other value type, such as a String or a Long, fails the cast, is logged and also gives 0,
     * and so does a null map. For example, 1024.0 becomes 1024. BannerClickListener treats 0 as no
     * book, so it opens nothing for an id that is not a Double.
     */
    public static Long getLong(Map<String, Object> map, String key){
        Long result = 0L;

        try{
            Double value = (Double) map.get(key);
            // longValue drops the fraction toward zero, so 3.9 gives 3 and -2.5 gives -2.
            if(value!=null) result = value.longValue();

        } catch(Exception e) {
            Logger.error(e.toString());
        }

        return result;
    }

    /**
     * Builds the page list from each entry's "cover" value in entry order, so page i shows entry i
     * of the same list that bannerData then holds. The banner's adapter is emptied and refilled,
     * so an empty data list leaves a banner with no pages, and an entry without "cover" adds a
     * null URL.
     */
    private void bindBanner(BaseViewHolder<HomeItem> holder, HomeLayoutItem item) {
        List<Map<String, Object>> data = item.getBean().getData();
        List<String> list = new ArrayList<>();

        for (Map<String, Object> map : data) {
            list.add((String)map.get("cover"));
        }

        // bannerData is one field for the whole adapter, and onPageSelected and
        // BannerClickListener both index it by page position. With more than one banner row, both
        // read the list that was bound most recently.
        bannerData = data;
        Banner banner = holder.getView(R.id.banner);
        // The cast expects the BannerAdapter that onInitView passed to setAdapter; that adapter
        // holds the cover URLs and reports taps to BannerClickListener.
        BaseAdapter2<String> adapter = (BannerAdapter)
                banner.getAdapter();
        adapter.clear();
        adapter.addAll(list);
    }

    // 绑定水平列表
    private void bindHorizontalList(BaseViewHolder<HomeItem> holder, HomeLayoutItem item) {
        // Binds type 19 rows. The header background is updated first, then the title and the more
        // button. All entries go to the horizontal HomeTileAdapter unchanged, and unlike bindGrid
        // and bindListLayout, the bean's layout string is not passed to it. Any Throwable from the
        // tile refill is caught and logged, so the rest of the list still binds.
        List<Map<String, Object>> data = item.getBean().getData();
        updateHeaderVisibility(holder);

        // 设置标题文字
        String title = item.getBean().getTitle();
        // Both branches set the header's visibility because a holder is reused across rows: a
        // titled row has to show a header that an earlier untitled row hid. Null and empty titles
        // are treated alike.
        if (title != null && !title.isEmpty()) {
            // 设置标题文本
            holder.setText(R.id.common_header_title, title).setVisible(R.id.common_header, true);
        } else {
            RelativeLayout header = holder.getView(R.id.common_header);
            header.setVisibility(View.GONE);
        }

        // 设置更多按钮可见性
        bindMoreButton(holder, item.getBean());

        try {
            RecyclerView rc = holder.getView(R.id.grid);
            HomeTileAdapter mAdapter = ((HomeTileAdapter)rc.getAdapter());


            mAdapter.clear();
            mAdapter.addAll(data);
        } catch(Throwable e) {
            Logger.error(e.toString());
        }
    }

    // 绑定Grid
    private void bindGrid(BaseViewHolder<HomeItem> holder, HomeLayoutItem item) {
        // Binds the grid rows of types 5, 6, 7 and 18 and of any type with no case of its own.
        // These rows differ only in how their holder set up the grid. The title and header
        // background are handled as in the other list rows, then the bean's layout string and a
        // copy of all entries go to the grid's HomeTileAdapter.
        List<Map<String, Object>> data = item.getBean().getData();

        // 设置标题文字
        String title = item.getBean().getTitle();
        if (title != null && !title.isEmpty()) {
            holder.setText(R.id.common_header_title, title).setVisible(R.id.common_header, true);
        } else {
            RelativeLayout header = holder.getView(R.id.common_header);
            header.setVisibility(View.GONE);
        }
        updateHeaderVisibility(holder);

        // 设置更多按钮可见性
        bindMoreButton(holder, item.getBean());

        String layout = item.getBean().getLayout();

            try {
                RecyclerView rc = holder.getView(R.id.grid);

                // 复制数据到新列表
                List<Map<String, Object>> filteredData = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    filteredData.add(data.get(i));
                }

                HomeTileAdapter mAdapter = ((HomeTileAdapter)rc.getAdapter());
                mAdapter.setLayout(layout);
                mAdapter.clear();
                mAdapter.addAll(filteredData);
            } catch(Throwable e) {
                Logger.error(e.toString());
            }

    }

    // 绑定单图分类
    private void bindSingleImage(BaseViewHolder<HomeItem> holder, HomeLayoutItem item) {
        // Binds type 10, reading only the first entry, for its image and its tap target. With an
        // empty list nothing is set, so the image view keeps whatever an earlier binding of this
        // holder put there. Extra entries are ignored.
        List<Map<String, Object>> data = item.getBean().getData();
        updateHeaderVisibility(holder);

        if (data.size() > 0) {
            ImageView imageView = holder.getView(R.id._img);
            Map<String, Object> cover = data.get(0);
            String url = (String)cover.get("cover");

            ImageLoader.loadImage(getContext(), url,R.drawable.ic_book_default, imageView);

            String jump = (String)cover.get("jump");
            String title = (String)cover.get("title");
            String code = (String)cover.get("code");
            // The listener is replaced on every bind and captures this entry's jump, title and
            // code, so a reused view taps through to the row it now shows. The tap does something
            // only when jump is "normal_list".
            imageView.setOnClickListener(v -> onSingleCoverClick(jump, title, code, v));
        }
    }

    // 绑定双图分类
    private void bindTwoImages(BaseViewHolder<HomeItem> holder, HomeLayoutItem item) {
        // Binds type 9: entry 0 fills _img and entry 1 fills _img_second, each only if that entry
        // exists. With one entry, the second image is left as before, and entries past the second
        // are ignored. Each image gets its own tap handler bound to its entry's jump, title and
        // code.
        List<Map<String, Object>> data = item.getBean().getData();
        updateHeaderVisibility(holder);

        if (data.size() > 0) {
            ImageView imageView1 = holder.getView(R.id._img);
            Map<String, Object> cover1 = data.get(0);
            String url1 = (String)cover1.get("cover");

            ImageLoader.loadImage(getContext(), url1, R.drawable.ic_book_default, imageView1);

            String jump1 = (String)cover1.get("jump");
            String title1 = (String)cover1.get("title");
            String code1 = (String)cover1.get("code");

            imageView1.setOnClickListener(v -> onPairCoverClick1(jump1, title1,code1, v));
        }

        if (data.size() > 1) {
            ImageView imageView2 = holder.getView(R.id._img_second);
            Map<String, Object> cover2 = data.get(1);
            String url2 = (String)cover2.get("cover");

            ImageLoader.loadImage(getContext(), url2, R.drawable.ic_book_default, imageView2);

            String jump2 = (String)cover2.get("jump");
            String title2 = (String)cover2.get("title");
            String code2 = (String)cover2.get("code");

            imageView2.setOnClickListener(v -> onPairCoverClick2(jump2, title2, code2, v));
        }
    }

    // 绑定三图分类
    private void bindThreeImages(BaseViewHolder<HomeItem> holder, HomeLayoutItem item) {
        // Binds type 8 in the same way for three slots: entries 0, 1 and 2 go to _img, _img_second
        // and _img_third, each checked against the list size. With two entries, only the first two
        // slots change, and a fourth or later entry is never shown.
        List<Map<String, Object>> data = item.getBean().getData();
        updateHeaderVisibility(holder);

        if (data.size() > 0) {
            ImageView imageView1 = holder.getView(R.id._img);
            Map<String, Object> cover1 = data.get(0);
            String url1 = (String)cover1.get("cover");

            ImageLoader.loadImage(getContext(), url1, R.drawable.ic_book_default, imageView1);

            String jump1 = (String)cover1.get("jump");
            String title1 = (String)cover1.get("title");
            String code1 = (String)cover1.get("code");

            imageView1.setOnClickListener(v -> onTripleCoverClick1(jump1, title1, code1, v));
        }

        if (data.size() > 1) {
            ImageView imageView2 = holder.getView(R.id._img_second);
            Map<String, Object> cover2 = data.get(1);
            String url2 = (String)cover2.get("cover");

            ImageLoader.loadImage(getContext(), url2, R.drawable.ic_book_default,  imageView2);

            String jump2 = (String)cover2.get("jump");
            String title2 = (String)cover2.get("title");
            String code2 = (String)cover2.get("code");

            imageView2.setOnClickListener(v -> onTripleCoverClick2(jump2, title2,code2, v));
        }

        if (data.size() > 2) {
            ImageView imageView3 = holder.getView(R.id._img_third);
            Map<String, Object> cover3 = data.get(2);
            String url3 = (String)cover3.get("cover");

            ImageLoader.loadImage(getContext(), url3, R.drawable.ic_book_default,  imageView3);

            String jump3 = (String)cover3.get("jump");
            String title3 = (String)cover3.get("title");
            String code3 = (String)cover3.get("code");

            imageView3.setOnClickListener(v -> onTripleCoverClick3(jump3, title3, code3, v));
        }
    }

    // 绑定导航条
    private void bindNavLine(BaseViewHolder<HomeItem> holder, HomeLayoutItem item, PNavLineAdapter adapter) {
        // Binds type 2. The GridView gets one column per entry, capped at 4. On every bind, the
        // holder's own PNavLineAdapter is given the data and set as the GridView's adapter.
        List<Map<String, Object>> data = item.getBean().getData();

        int compColumnCount = data.size();
        // With 3 entries this gives 3 columns on one line. With 6 entries it gives 4 columns, so
        // the GridView lays the 6 items out as 4 and then 2.
        compColumnCount = (compColumnCount > 4) ? 4 : compColumnCount;

        try{
            // The GridView is the holder's root view, and the matching PNavLineAdapter was made
            // in onInitView; it is attached once it has its data. If the root is not a GridView,
            // the cast throws and is logged, and nothing is added.
            GridView line = (GridView) holder.itemView;
            line.setNumColumns(compColumnCount);

            adapter.setData(data);
            line.setAdapter(adapter);
        }catch(Throwable e) {
            Logger.error(e.toString());
        }
    }

    // 绑定HorizontalList
    private void bindListLayout(BaseViewHolder<HomeItem> holder, HomeLayoutItem item) {
        // Binds type 3. It sets the title, the more button and the tile list, but not the header
        // background; that holder's setData calls updateHeaderVisibility right after this. The
        // tile adapter gets the bean's layout string and then the bean's own entry list, not a
        // copy.
        List<Map<String, Object>> data = item.getBean().getData();

        String title = item.getBean().getTitle();
        if (title != null && !title.isEmpty()) {
            holder.setText(R.id.common_header_title, title).setVisible(R.id.common_header, true);
        } else {
            RelativeLayout header = holder.getView(R.id.common_header);
            header.setVisibility(View.GONE);
        }

        bindMoreButton(holder, item.getBean());

        String layout = item.getBean().getLayout();
            try {
                RecyclerView rc = holder.getView(R.id.grid);
                HomeTileAdapter mAdapter = ((HomeTileAdapter)rc.getAdapter());
                mAdapter.setLayout(layout);
                mAdapter.clear();
                mAdapter.addAll(data);
            } catch(Throwable e) {
                Logger.error(e.toString());
            }
    }

    // 绑定Split Grid
    private void bindSplitGrid(BaseViewHolder<HomeItem> holder, HomeLayoutItem item, int count) {
        // Binds the split rows, types 11, 12, 13, 14, 17, 20 and 21; count is fixed per type in
        // createItemViewHolder. Both nested tile adapters get the same layout string. A failure
        // anywhere in the block is caught and logged, so if grid1 fails, grid is not refilled on
        // that bind.
        List<Map<String, Object>> data = item.getBean().getData();

        String title = item.getBean().getTitle();
        if (title != null && !title.isEmpty()) {
            holder.setText(R.id.common_header_title, title).setVisible(R.id.common_header, true);
        } else {
            RelativeLayout header = holder.getView(R.id.common_header);
            header.setVisibility(View.GONE);
        }
        updateHeaderVisibility(holder);

        bindMoreButton(holder, item.getBean());

        String layout = item.getBean().getLayout();
            try {
                // The first count entries go to the vertical grid1 and the rest go to grid. With
                // count 2 and 7 entries, grid1 gets entries 0–1 and grid gets 2–6. If there are
                // fewer than count entries, grid1 gets them all and grid gets none.
                List<Map<String, Object>> filteredData = new ArrayList<>();

                // 添加前count个元素
                for (int i = 0; i < count && i < data.size(); i++) {
                    filteredData.add(data.get(i));
                }

                RecyclerView rc = holder.getView(R.id.grid1);
                HomeTileAdapter mAdapter = ((HomeTileAdapter)rc.getAdapter());
                mAdapter.setLayout(layout);
                mAdapter.clear();
                mAdapter.addAll(filteredData);

                filteredData = new ArrayList<>();

                // 添加剩余元素
                for (int i = count; i < data.size(); i++) {
                    filteredData.add(data.get(i));
                }

                rc = holder.getView(R.id.grid);
                mAdapter = ((HomeTileAdapter)rc.getAdapter());
                mAdapter.setLayout(layout);
                mAdapter.clear();
                mAdapter.addAll(filteredData);
            } catch(Throwable e) {
                Logger.error(e.toString());
            }
    }

    // 绑定更多按钮
    private void bindMoreButton(BaseViewHolder<HomeItem> holder, PHomeLayoutBean data) {
        // The more button is looked up and skipped when the layout has none. Its visibility
        // follows isMore, and the listener is set in both cases. onMoreClick opens the book list
        // for the bean's title and code without checking any jump type.
        TextView moreButton = holder.getView(R.id.common_header_more);
        if (moreButton != null) {
            if (data.isMore()) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
            // 设置更多按钮的点击事件
            moreButton.setOnClickListener(v -> onMoreClick(data, v));
        }
    }

    // 更新ImageView的可见性
    private void updateHeaderVisibility(BaseViewHolder<HomeItem> holder) {
        // Picks one row to show the common_header_bg image. A selectedPosition of -1 means none is
        // picked yet, so the first row bound with that image claims it by its layout position, and
        // afterwards only the row at that position shows it. For example, if rows at positions 1
        // and 4 both have the image and 1 binds first, selectedPosition becomes 1 and row 4 stays
        // hidden, even after scrolling, until resetSelection sets -1. Rows without the image
        // return early and never claim it.
        ImageView imageView = holder.getView(R.id.common_header_bg);
        if (imageView == null) {
            return;
        }
        if (selectedPosition == -1) {
            selectedPosition = holder.getLayoutPosition();
            imageView.setVisibility(View.VISIBLE);
        } else if(selectedPosition == holder.getLayoutPosition()) {
            imageView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the image's space in the layout, unlike GONE, so a row is laid out
            // the same whether or not it is the selected one.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the holder for a type returned by getViewType. Each case gives a layout and, where
     * needed, an onInitView that configures nested views and attaches an empty adapter. setData
     * then casts the item to HomeLayoutItem, so an item with any of these types has to be a
     * HomeLayoutItem, and calls the matching bind method. Type 15 has no setData override and
     * shows its layout as is.
     */
    @Override
    public BaseViewHolder<HomeItem> createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_quick_banner) {

                    @Override
                    protected void onInitView(View itemView) {
                        BannerClickListener listener = new BannerClickListener();
                        Banner banner = helper.getView(R.id.banner);

                        TextView tvMainTitle = helper.getView(R.id.tvTitle);
                        TextView tvSubTitle = helper.getView(R.id.tvSubTitle);
                        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                        // The banner's height is 0.352 of the screen width; on a screen 1080 px
                        // wide that is 380 px, because the cast to int drops the .16.
                        layoutParams.height = (int) (DensityUtils.getScreenWidth() * 0.352);
                        banner.setLayoutParams(layoutParams);


                        banner.setAutoTurningTime(4000L)
                                .setOffscreenPageLimit(6)
                                .setPageMargin(0, (int) (DensityUtils.getScreenWidth() * 0.072), DensityUtils.dp2px(20))
                                .setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        // position indexes bannerData, which bindBanner must
                                        // already have set with at least position + 1 entries. The
                                        // main title and subtitle come from that entry's "title"
                                        // and "intro".
                                        tvMainTitle.setText((String) bannerData.get(position).get("title"));
                                        tvSubTitle.setText((String) bannerData.get(position).get("intro"));
                                        // The row's own click listener is replaced on each page
                                        // change with one that captures the current page, so a tap
                                        // outside the page image acts on the page now shown.
                                        // BannerClickListener gets null for the bean here and uses
                                        // only the position. The ButterKnife
                                        // DebouncingOnClickListener drops repeated taps that
                                        // arrive in quick succession.
                                        itemView.setOnClickListener(new DebouncingOnClickListener() {
                                            @Override
                                            public void doClick(View view) {
                                                listener.onItemClick(view,position,null);
                                            }
                                        });
                                    }
                                })
                                .setAdapter(new BannerAdapter(getContext(), new ArrayList<>(), listener));
                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindBanner(helper, (HomeLayoutItem) data);
                    }
                };
            case 2:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_nav_line) {
                    // Each holder has one PNavLineAdapter, made in onInitView and handed to
                    // bindNavLine with the new data on every bind.
                    private PNavLineAdapter mAdapter;

                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        mAdapter = new PNavLineAdapter(getContext());
                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindNavLine(helper, (HomeLayoutItem) data, mAdapter);
                    }
                };
            case 3:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_list_layout) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        RecyclerView rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(layoutManager);
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(2));
                        decoration.setEdgeSpace(DensityUtils.dp2px(13));
                        // addItemDecoration adds one more decoration each time it is called, so
                        // the spacing and the adapter are attached here during setup rather than
                        // in setData.
                        rc.addItemDecoration(decoration);
                        HomeTileAdapter listAdapter = new HomeTileAdapter(context, new ArrayList<>(), R.layout.adapter_book_horizontal_l);
                        rc.setAdapter(listAdapter);
                        // setHasFixedSize lets RecyclerView skip re-measuring itself when the tile
                        // list changes. Turning off nested scrolling keeps the inner list out of
                        // the outer list's nested scroll.
                        rc.setHasFixedSize(true);
                        rc.setNestedScrollingEnabled(false);
                    }
                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindListLayout(helper, (HomeLayoutItem) data);
                        // bindListLayout does not touch the header background itself, so it is
                        // updated here after the bind.
                        updateHeaderVisibility(helper);
                    }
                };
            // Types 5, 6, 7 and 18 and the default case share adapter_hot_grid_common_2 and
            // bindGrid, and differ only in span count and tile layout. Type 5 has 2 columns of
            // grid_3 tiles, 6 has 3 of grid_2, 7 has 4 of grid_top, 18 has 1 of 6x3, and the
            // default has 1 of grid_m.
            case 5:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_2) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(context,2));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        rc.addItemDecoration(decoration);
                        HomeTileAdapter adapter = new HomeTileAdapter(context, new ArrayList<>(), R.layout.adapter_book_grid_3);
                        rc.setAdapter(adapter);
                        rc.setNestedScrollingEnabled(false);
                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindGrid(helper, (HomeLayoutItem) data);
                    }
                };
            case 6:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_2) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(context,3));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        rc.addItemDecoration(decoration);
                        HomeTileAdapter listAdapter = new HomeTileAdapter(context, new ArrayList<>(), R.layout.adapter_book_grid_2);
                        rc.setAdapter(listAdapter);
                        rc.setNestedScrollingEnabled(false);
                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindGrid(helper, (HomeLayoutItem) data);
                    }
                };
            case 7:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_2) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(context,4));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        rc.addItemDecoration(decoration);
                        HomeTileAdapter listAdapter = new HomeTileAdapter(context, new ArrayList<>(), R.layout.adapter_book_grid_top);
                        rc.setAdapter(listAdapter);
                        rc.setNestedScrollingEnabled(false);

                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindGrid(helper, (HomeLayoutItem) data);
                    }
                };
            case 18:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_2) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(context,1));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        rc.addItemDecoration(decoration);
                        HomeTileAdapter listAdapter = new HomeTileAdapter(context, new ArrayList<>(), R.layout.adapter_book_6x3);
                        rc.setAdapter(listAdapter);
                        rc.setNestedScrollingEnabled(false);

                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindGrid(helper, (HomeLayoutItem) data);
                    }
                };
            // Types 10, 9 and 8 have no setup step. Their layouts hold fixed image views that the
            // bind methods fill from the first one, two or three entries.
            case 10:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_image_common) {
                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindSingleImage(helper, (HomeLayoutItem) data);
                    }
                };
            case 9:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_image_common_2) {
                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindTwoImages(helper, (HomeLayoutItem) data);
                    }
                };
            case 8:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_image_common_2_1) {
                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindThreeImages(helper, (HomeLayoutItem) data);
                    }
                };
            // Types 11, 12, 13, 14, 17, 20 and 21 share adapter_hot_grid_common_3: grid1 is a
            // vertical list that takes the first count entries, and grid takes the rest. Type 11
            // has 2 columns of grid_3 and count 2. Types 12, 13 and 14 have 4 columns of grid_top
            // and counts 1, 2 and 3. Types 17, 20 and 21 have 3 columns of grid_2 and counts 1, 2
            // and 3. Types 17 and 21 use h_l tiles in grid1, and the others use h_m.
            case 11:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_3) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid1);
                        rc.setLayoutManager(new LinearLayoutManager(getContext()));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        decoration.setPaddingStart(false);
                        decoration.setPaddingEnd(false);
                        rc.addItemDecoration(decoration);
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_h_m));
                        rc.setNestedScrollingEnabled(false);

                        rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(getContext(),2));
                        rc.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(10)));
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_3));
                        rc.setNestedScrollingEnabled(false);
                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindSplitGrid(helper, (HomeLayoutItem) data, 2);
                    }
                };
            case 12:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_3) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid1);
                        rc.setLayoutManager(new LinearLayoutManager(getContext()));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        decoration.setPaddingStart(false);
                        decoration.setPaddingEnd(false);
                        rc.addItemDecoration(decoration);
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_h_m));
                        rc.setNestedScrollingEnabled(false);

                        rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(getContext(),4));
                        rc.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(10)));
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_top));
                        rc.setNestedScrollingEnabled(false);
                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        // With count 1 and 5 entries, entry 0 fills grid1 and entries 1 to 4 fill
                        // one row of the 4-column grid.
                        bindSplitGrid(helper, (HomeLayoutItem) data, 1);
                    }
                };
            case 13:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_3) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid1);
                        rc.setLayoutManager(new LinearLayoutManager(getContext()));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        decoration.setPaddingStart(false);
                        decoration.setPaddingEnd(false);
                        rc.addItemDecoration(decoration);
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_h_m));
                        rc.setNestedScrollingEnabled(false);

                        rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(getContext(),4));
                        rc.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(10)));
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_top));
                        rc.setNestedScrollingEnabled(false);
                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindSplitGrid(helper, (HomeLayoutItem) data, 2);
                    }
                };
            case 14:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_3) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid1);
                        rc.setLayoutManager(new LinearLayoutManager(getContext()));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        decoration.setPaddingStart(false);
                        decoration.setPaddingEnd(false);
                        rc.addItemDecoration(decoration);
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_h_m));
                        rc.setNestedScrollingEnabled(false);

                        rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(getContext(),4));
                        rc.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(10)));
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_top));
                        rc.setNestedScrollingEnabled(false);
                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        // With count 3 and 11 entries, entries 0 to 2 stack in grid1 and entries 3
                        // to 10 fill two rows of four.
                        bindSplitGrid(helper, (HomeLayoutItem) data, 3);
                    }
                };
            case 17:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_3) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid1);
                        rc.setLayoutManager(new LinearLayoutManager(getContext()));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        decoration.setPaddingStart(false);
                        decoration.setPaddingEnd(false);
                        rc.addItemDecoration(decoration);
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_h_l));
                        rc.setNestedScrollingEnabled(false);

                        rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(getContext(),3));
                        rc.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(10)));
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_2));
                        rc.setNestedScrollingEnabled(false);

                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindSplitGrid(helper, (HomeLayoutItem) data, 1);
                    }
                };
            case 20:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_3) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid1);
                        rc.setLayoutManager(new LinearLayoutManager(getContext()));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        decoration.setPaddingStart(false);
                        decoration.setPaddingEnd(false);
                        rc.addItemDecoration(decoration);
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_h_m));
                        rc.setNestedScrollingEnabled(false);

                        rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(getContext(),3));
                        rc.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(10)));
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_2));
                        rc.setNestedScrollingEnabled(false);
                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindSplitGrid(helper, (HomeLayoutItem) data, 2);
                    }
                };
            case 21:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_3) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid1);
                        rc.setLayoutManager(new LinearLayoutManager(getContext()));
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(10));
                        decoration.setPaddingStart(false);
                        decoration.setPaddingEnd(false);
                        rc.addItemDecoration(decoration);
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_h_l));
                        rc.setNestedScrollingEnabled(false);

                        rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(getContext(),3));
                        rc.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(10)));
                        rc.setAdapter(new HomeTileAdapter(getContext(), new ArrayList<>(), R.layout.adapter_book_grid_2));
                        rc.setNestedScrollingEnabled(false);
                    }

                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindSplitGrid(helper, (HomeLayoutItem) data, 3);
                    }
                };
            // Type 15 reads no data; the holder only inflates adapter_quick_divider.
            case 15:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_quick_divider) { };
            // Set up like type 3 but with adapter_book_horizontal_m tiles. bindHorizontalList
            // updates the header background itself, so no extra call follows it.
            case 19:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_list_layout) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        RecyclerView rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(layoutManager);
                        SpaceDecoration decoration = new SpaceDecoration(DensityUtils.dp2px(2));
                        decoration.setEdgeSpace(DensityUtils.dp2px(13));
                        rc.addItemDecoration(decoration);
                        HomeTileAdapter listAdapter = new HomeTileAdapter(context, new ArrayList<>(), R.layout.adapter_book_horizontal_m);
                        rc.setAdapter(listAdapter);
                        rc.setHasFixedSize(true);
                        rc.setNestedScrollingEnabled(false);
                    }
                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindHorizontalList(helper, (HomeLayoutItem) data);
                    }
                };
            default:
                return new BaseViewHolder<HomeItem>(parent, R.layout.adapter_hot_grid_common_2) {
                    @Override
                    protected void onInitView(View itemView) {
                        super.onInitView(itemView);
                        RecyclerView rc = helper.getView(R.id.grid);
                        rc.setLayoutManager(new GridLayoutManager(context,1));
                        rc.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(10)));
                        HomeTileAdapter listAdapter = new HomeTileAdapter(context, new ArrayList<>(), R.layout.adapter_book_grid_m);
                        rc.setAdapter(listAdapter);
                        rc.setNestedScrollingEnabled(false);
                    }
                    @Override
                    public void setData(HomeItem data, int position) {
                        super.setData(data, position);
                        bindGrid(helper, (HomeLayoutItem) data);
                    }
                };
        }
    }

    /**
     * Acts only when jumpType equals "normal_list", ignoring case, and then opens
     * PBookListActivity with title and code. equalsIgnoreCase returns false for null, so a missing
     * jump value or any other value does nothing. The cover tap handlers and the last branch of
     * BannerClickListener reach this method.
     */
    public void openJump(String jumpType, String title, String code) {
        if ("normal_list".equalsIgnoreCase(jumpType)) {
            PBookListActivity.start(getContext(), title, code);
        }
    }

    /**
     * Each of the six cover tap handlers ignores the view and only forwards to openJump; there is
     * one method per image slot.
     */
    private void onSingleCoverClick(String jumpType, String title, String code, View view) {
        openJump(jumpType, title, code);
    }

    private void onPairCoverClick1(String jumpType,String title, String code, View view) {
        openJump(jumpType, title, code);
    }

    private void onPairCoverClick2(String jumpType,String title, String code, View view) {
        openJump(jumpType, title, code);
    }

    private void onTripleCoverClick1(String jumpType, String title, String code, View view) {
        openJump(jumpType, title, code);
    }

    private void onTripleCoverClick2(String jumpType, String title, String code, View view) {
        openJump(jumpType, title, code);
    }

    private void onTripleCoverClick3(String jumpType, String title, String code, View view) {
        openJump(jumpType, title, code);
    }

    /**
     * Opens the book list for the whole section without checking a jump type, so the more button
     * navigates whenever it is visible and tapped.
     */
    private void onMoreClick(PHomeLayoutBean data, View view) {
        PBookListActivity.start(getContext(), data.getTitle(), data.getCode());
    }

    /**
     * Handles banner taps from two places: BannerAdapter.onBind passes the page's position and
     * URL, and the row listener set in onPageSelected passes the current page and null. The bean
     * is not read; position indexes bannerData, and nothing happens if no banner has been bound
     * yet.
     */
    class BannerClickListener implements listener.OnItemClickListener<String> {
        @Override
        public void onItemClick(View view, int position, String bean) {
            if (bannerData == null)
                return;

            Map<String, Object> data = bannerData.get(position);
            String jump = (String)data.get("jump");
            String title = (String)data.get("title");
            String code = (String)data.get("code");

            // Chooses by jump, ignoring case: "book_detail" opens the book page and "web" opens a
            // URL. Any other value, null included, falls through to openJump, which acts only on
            // "normal_list".
            if ("book_detail".equalsIgnoreCase(jump)) {
                // The id has to arrive as a Double: 1024.0 opens detail page "1024", while a
                // missing, zero or non-Double id gives 0 and opens nothing.
                Long book_id = getLong(data, "id");
                if (book_id > 0)
                    PBookDetailActivity.start(getContext(), book_id.toString());

            } else if ("web".equalsIgnoreCase(jump)) {
                String ext = (String)data.get("ext");
                String url = (String)data.get("url");

                try {
                    // When ext is "1", the URL goes to whichever app handles ACTION_VIEW; any
                    // other ext, null included, opens it in JsBridgeActivity with the entry's
                    // title. Exceptions from parsing or starting the activity, such as
                    // ActivityNotFoundException when no app handles the intent, are caught and
                    // logged.
                    if ((ext != null) && ext.equalsIgnoreCase("1")) {
                    //使用外部浏览器
                        Uri webPage = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                        getContext().startActivity(intent);
                    } else {
                    //JsBridgeActivity
                        Intent intent = new Intent(getContext(), JsBridgeActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", (String)data.get("title"));
                        getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }

            } else
                openJump(jump, title, code);

            // Once bannerData is set, the click is logged for every jump type, including taps that
            // open nothing.
            EventTracker.logEvent(DEventEnums.BannerClick);
        }
    }

    /**
     * Holds one cover URL per banner page. Each page's root view is expected to be an ImageView,
     * and each tap reports the page position and URL to the given listener.
     */
    public static class BannerAdapter extends BaseAdapter2<String> {
        private final listener.OnItemClickListener clickListener;

        public BannerAdapter(Context context, List<String> data, listener.OnItemClickListener clickListener) {
            super(context, data, R.layout.adapter_quick_banner_item);
            this.clickListener = clickListener;
        }

        @Override
        protected void onBind(ItemHolder holder, final int position, final String item) {
            ImageView icon = (ImageView) holder.getItemView();
            ImageLoader.loadImage(context, item, R.drawable.ic_card_default, icon);
            // The click listener is set on every bind and captures this position and URL, so a
            // reused item view reports the page it now shows.
            holder.setOnClick(new SafeClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    clickListener.onItemClick(holder.getItemView(),position,item);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return this.data==null ? 0 : this.data.size();
        }

    }

    /**
     * Sets selectedPosition back to -1, so the next row bound with a common_header_bg claims the
     * header background again.
     */
    public void resetSelection() {
        selectedPosition = -1;
    }

    @Override
    public int getViewType(int position) {
        // The item's own type picks the holder in createItemViewHolder. Types with no case there, 4 and
        // 16 for example, get the default one-column grid.
        return getItem(position).getItemType();
    }

}
