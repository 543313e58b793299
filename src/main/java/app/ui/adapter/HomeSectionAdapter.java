/*
 * Builds the home page as a list of sections. Each section is a HomeLayoutItem whose bean carries
 * a title, a layout string, a more flag, a code and a list of maps. The constructor ties each
 * view-type number to a layout resource. convert switches on that number and calls one binder with
 * the columns and grid types the section needs. Binders read map keys such as cover, jump, title
 * and code, and they fill grids, horizontal lists, image rows or the banner. Taps lead to the book
 * list, book detail or web screens, and the banner's maps are kept in a field so its click
 * listener can find them by position.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranotia.foreader.R;
import com.dranotia.foreader.controller.activity.JsBridgeActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.PBookListActivity;
import com.dranotia.foreader.controller.adapter.PHomeGridViewAdapter;
import com.dranotia.foreader.controller.adapter.PNavLineAdapter;
import com.dranotia.foreader.data.homeData.PHomeLayoutBean;
import com.dranotia.foreader.util.DEventEnums;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import utils.DensityUtils;
import util.EventTracker;

import base.BaseAdapter2;
import base.ItemHolder;
import listener.OnClickCallback;
import listener.OnItemClickListener;
import multitype.BaseMultiAdapter;
import holder.MultiViewHolder;
import model.HomeItem;
import model.HomeLayoutItem;
import transformer.PageTransformer;
import app.billing.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeSectionAdapter extends BaseMultiAdapter<HomeItem, MultiViewHolder> {

    public HomeSectionAdapter(Context context, List<HomeItem> data) {
        super(data);

        // Several type numbers share one layout. Types 11 to 14, 17, 20 and 21 all use the
        // split-grid layout and differ only in the arguments convert passes to bindSplitGrid.
        // Types 4, 5, 16 and 18 share the grid recycle-view layout.
        addItemType(1, R.layout.p_home_item_banner_layout);
        addItemType(2, R.layout.p_home_item_category_layout);
        addItemType(12, R.layout.p_home_split_grid_layout);
        addItemType(11, R.layout.p_home_split_grid_layout);
        addItemType(13, R.layout.p_home_split_grid_layout);
        addItemType(14, R.layout.p_home_split_grid_layout);


        addItemType(3, R.layout.p_home_linear_recyclerview);
        addItemType(4, R.layout.p_home_grid_recycle_view);
        addItemType(5, R.layout.p_home_grid_recycle_view);
        addItemType(6, R.layout.p_home_grid_three_layout);
        addItemType(7, R.layout.p_home_grid_four_layout);


        addItemType(8, R.layout.p_home_three_image_layout);
        addItemType(9, R.layout.p_home_two_image_layout);
        addItemType(10, R.layout.p_home_one_image_layout);
        addItemType(17, R.layout.p_home_split_grid_layout);
        addItemType(20, R.layout.p_home_split_grid_layout);


        addItemType(21, R.layout.p_home_split_grid_layout);
        addItemType(19, R.layout.p_home_linear_recyclerview);
        addItemType(18, R.layout.p_home_grid_recycle_view);

        addItemType(15, R.layout.p_home_horizontal_list);
        addItemType(16, R.layout.p_home_grid_recycle_view);

    }

    /**
     * Holds the maps of the most recently bound banner section, and BannerClickListener indexes it
     * by the tapped page position. It must therefore stay in the same order as the URL list given
     * to BannerAdapter. It is null until a banner is bound, and clicks are ignored until then.
     */
    List<Map<String, Object>> bannerData = null;

    /**
     * Shows only the first map, as one wide image. Its width is the screen width less 32dp, and
     * its height is 40% of that. For example, a 1080 px screen with dp2px(32) giving 96 yields 984
     * by 393 px, because 393.6 is cut to an int. Later maps are not shown, and an empty list
     * leaves the view untouched.
     */
    private void bindTopImage(MultiViewHolder holder, HomeLayoutItem item) {
        List<Map<String, Object>> listData = item.getBean().getData();
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(32));
        if (listData.size() > 0) {
            ImageView imageView1 = holder.getView(R.id.imageView1);
            Map<String, Object> map = listData.get(0);
            String cover = (String) map.get("cover");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width * 0.4));
            imageView1.setLayoutParams(layoutParams);
            ImageLoader.loadImage(context, cover, R.drawable.default_rec_book, imageView1);
            String jump = (String) map.get("jump");
            String title = (String) map.get("title");
            String code = (String) map.get("code");
            imageView1.setOnClickListener(v -> {
                onSingleImageClick(jump, title, code, v);
            });
        }
    }

    /**
     * Shows the first two maps side by side, each half of the screen width less 48dp and half as
     * tall as wide. With dp2px(48) at 144 on a 1080 px screen, each image is 468 by 234. The 8dp
     * right margin on the left image and the 8dp left margin on the right image make a 16dp gap.
     * With one map the second view is not touched, and maps past two are ignored.
     */
    private void bindTwoImages(MultiViewHolder holder, HomeLayoutItem item) {
        List<Map<String, Object>> listData = item.getBean().getData();
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(48)) / 2;
        if (listData.size() > 0) {
            ImageView imageView1 = holder.getView(R.id.imageView1);
            Map<String, Object> map = listData.get(0);
            String cover = (String) map.get("cover");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width * 0.5));
            layoutParams.rightMargin = DensityUtils.dp2px(8);
            imageView1.setLayoutParams(layoutParams);
            ImageLoader.loadImage(context, cover, R.drawable.default_rec_book, imageView1);
            String jump = (String) map.get("jump");
            String title = (String) map.get("title");
            String code = (String) map.get("code");
            imageView1.setOnClickListener(v -> {
                onLeftImageClick(jump, title, code, v);
            });
        }

        if (listData.size() > 1) {
            ImageView imageView2 = holder.getView(R.id.imageView2);
            Map<String, Object> map = listData.get(1);
            String cover = (String) map.get("cover");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width * 0.5));
            layoutParams.leftMargin = DensityUtils.dp2px(8);
            imageView2.setLayoutParams(layoutParams);
            ImageLoader.loadImage(context, cover, R.drawable.default_rec_book, imageView2);
            String jump = (String) map.get("jump");
            String title = (String) map.get("title");
            String code = (String) map.get("code");
            imageView2.setOnClickListener(v -> {
                onRightImageClick(jump, title, code, v);
            });
        }
    }

    /**
     * Shows up to three maps. Only the first image gets a computed size, 45% of the screen width
     * less 48dp and 1.32 times as tall. The second and third images keep the sizes their layout
     * gives them.
     */
    private void bindThreeImages(MultiViewHolder holder, HomeLayoutItem item) {
        List<Map<String, Object>> listData = item.getBean().getData();
        if (listData.size() > 0) {

            // The integer division runs before the multiply, so the width is 45 times the whole
            // hundreds of ww. With ww at 984, 984 / 100 is 9 and the width is 405. The height is
            // then 534, from 405 * 1.32 = 534.6.
            int ww = DensityUtils.getScreenWidth() - DensityUtils.dp2px(32 + 16);
            int width = ww / 100 * 45;

            ImageView imageView1 = holder.getView(R.id.imageView1);
            Map<String, Object> map = listData.get(0);
            String cover = (String) map.get("cover");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width * 1.32));
            imageView1.setLayoutParams(layoutParams);
            ImageLoader.loadImage(context, cover, R.drawable.default_rec_book, imageView1);
            String jump = (String) map.get("jump");
            String title = (String) map.get("title");
            String code = (String) map.get("code");
            imageView1.setOnClickListener(v -> {
                onFirstImageClick(jump, title, code, v);
            });
        }

        if (listData.size() > 1) {
            ImageView imageView2 = holder.getView(R.id.imageView2);
            Map<String, Object> map = listData.get(1);
            String cover = (String) map.get("cover");
            ImageLoader.loadImage(context, cover, R.drawable.default_rec_book, imageView2);
            String jump = (String) map.get("jump");
            String title = (String) map.get("title");
            String code = (String) map.get("code");
            imageView2.setOnClickListener(v -> {
                onSecondImageClick(jump, title, code, v);
            });
        }
        if (listData.size() > 2) {
            ImageView imageView3 = holder.getView(R.id.imageView3);
            Map<String, Object> map = listData.get(2);
            String cover = (String) map.get("cover");
            ImageLoader.loadImage(context, cover, R.drawable.default_rec_book, imageView3);
            String jump = (String) map.get("jump");
            String title = (String) map.get("title");
            String code = (String) map.get("code");
            imageView3.setOnClickListener(v -> {
                onThirdImageClick(jump, title, code, v);
            });
        }
    }


    /**
     * Collects each map's cover into a URL list, in the same order as the maps. It then sets the
     * banner to turn every 4000 ms, with a gray indicator of radius 2 whose selected dot uses the
     * red color resource, page margins of 0dp and 10dp, and the page transformer. The page-change
     * callback does nothing.
     */
    private void bindBanner(MultiViewHolder holder, HomeLayoutItem item) {

        List<Map<String, Object>> listData = item.getBean().getData();
        List<String> imageurlList = new ArrayList<>();
        for (Map<String, Object> map : listData) {
            imageurlList.add((String) map.get("cover"));
        }
        // Saved so that BannerClickListener can map a tapped position back to that entry's jump,
        // id, url and title.
        bannerData = listData;

        Banner band = holder.getView(R.id.band);
        IndicatorView indicator = holder.getView(R.id.indicator2);
        band.setAutoTurningTime(4000L)
                .setIndicator(indicator
                        .setIndicatorColor(Color.GRAY)
                        .setIndicatorRadius(2)
                        .setIndicatorSelectorColor(context.getResources().getColor(R.color.red)), false)
                .setPageMargin(DensityUtils.dp2px(0), DensityUtils.dp2px(10))
                .setPageTransformer(new PageTransformer())
                .setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {

                    }
                })
                .setAdapter(new BannerAdapter(context, imageurlList, new BannerClickListener()));

    }

    /**
     * Fills a horizontally scrolling list. The title bar shows the bean's title, or is hidden when
     * the title is null or empty. The more button follows the bean's more flag, and a new
     * HomeTileAdapter with the tile item layout and the bean's layout string receives the maps.
     * Any exception while setting up the list is printed and swallowed, and the title and more
     * button stay bound.
     */
    private void bindHorizontalList(MultiViewHolder holder, HomeLayoutItem item) {
        List<Map<String, Object>> listData = item.getBean().getData();
        String title = item.getBean().getTitle();
        if (title != null && !title.isEmpty()) {
            holder.setText(R.id.title, title).setVisible(R.id.titleLayout, true);
        } else {
            RelativeLayout titleLayout = holder.getView(R.id.titleLayout);
            titleLayout.setVisibility(View.GONE);
        }

        bindMoreButton(holder, item.getBean());
        String layout = item.getBean().getLayout();
        try {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RecyclerView recyclerView = holder.getView(R.id.grid_view);
            recyclerView.setLayoutManager(linearLayoutManager);
            // a rebound holder already carries the decoration; adding it again would widen the spacing
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new SpacingDecoration(context, 20));
            }
            // A fresh adapter is made on every bind, so a row reused for another section shows
            // that section's maps, not the old ones.
            HomeTileAdapter tileAdapter = new HomeTileAdapter(context, listData, R.layout.p_home_tile_item);
            tileAdapter.setLayout(layout);
            recyclerView.setAdapter(tileAdapter);
            recyclerView.setHasFixedSize(true);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a fixed gap to the right of every item, including the last one. The dp value is
     * converted to pixels once, at construction. The base call zeroes the rect first, so only the
     * right edge gets space.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(Context context, int spacing) {
            this.spacing = DensityUtils.dp2px(spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View modelView, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, modelView, parent, state);
            outRect.right = spacing;
        }
    }

    /**
     * Fills a titled grid with numColumn columns. gridType and the bean's layout string are handed
     * to PHomeGridViewAdapter, which decides how each cell looks. A new grid adapter is created on
     * each bind, and failures are printed and ignored as in the other binders.
     */
    private void bindGrid(MultiViewHolder holder, HomeLayoutItem item, int numColumn, int gridType, int max) {
        List<Map<String, Object>> listData = item.getBean().getData();
        String title = item.getBean().getTitle();
        if (title != null && !title.isEmpty()) {
            holder.setText(R.id.title, title).setVisible(R.id.titleLayout, true);
        } else {
            RelativeLayout titleLayout = holder.getView(R.id.titleLayout);
            titleLayout.setVisibility(View.GONE);
        }

        bindMoreButton(holder, item.getBean());
        String layout = item.getBean().getLayout();
        try {
            GridView gridView = holder.getView(R.id.grid_view);
            PHomeGridViewAdapter categoryAdapter = new PHomeGridViewAdapter(context);
            categoryAdapter.setData(listData, gridType, layout);
            gridView.setNumColumns(numColumn);
            gridView.setAdapter(categoryAdapter);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits one section across two grids. The first pos maps go to grid_view1, drawn with
     * gridType1, and the rest go to grid_view, drawn with gridType in numColumn columns.
     * grid_view1 keeps the column count from its layout. For example, type 13 passes pos 2, so
     * with seven maps the upper grid gets maps 0 and 1 and the lower four-column grid gets maps 2
     * to 6.
     */
    private void bindSplitGrid(MultiViewHolder holder, HomeLayoutItem item, int numColumn, int gridType, int pos, int gridType1) {
        List<Map<String, Object>> listData = item.getBean().getData();
        String title = item.getBean().getTitle();
        if (title != null && !title.isEmpty()) {
            holder.setText(R.id.title, title).setVisible(R.id.titleLayout, true);
        } else {
            RelativeLayout titleLayout = holder.getView(R.id.titleLayout);
            titleLayout.setVisibility(View.GONE);
        }

        bindMoreButton(holder, item.getBean());
        String layout = item.getBean().getLayout();
        try {
            // the first pos items go to the upper grid, the rest to the lower grid
            List<Map<String, Object>> firstData = new ArrayList<>();
            // With fewer than pos entries, the upper grid gets them all and the lower gets none.
            for (int i = 0; i < pos && i < listData.size(); i++) {
                firstData.add(listData.get(i));
            }
            GridView gridView1 = holder.getView(R.id.grid_view1);
            PHomeGridViewAdapter adapter = new PHomeGridViewAdapter(context);
            adapter.setData(firstData, gridType1, layout);
            gridView1.setAdapter(adapter);
            List<Map<String, Object>> secondData = new ArrayList<>();
            for (int i = pos; i < listData.size(); i++) {
                secondData.add(listData.get(i));
            }

            GridView gridView = holder.getView(R.id.grid_view);
            PHomeGridViewAdapter adapter1 = new PHomeGridViewAdapter(context);
            adapter1.setData(secondData, gridType, layout);
            gridView.setNumColumns(numColumn);
            gridView.setAdapter(adapter1);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts all maps in one row by setting the column count to the number of maps, so five maps
     * give five columns. This section binds no title and no more button.
     */
    private void bindNavLine(MultiViewHolder holder, HomeLayoutItem item) {
        List<Map<String, Object>> listData = item.getBean().getData();
        int gridColumnNum = listData.size();
        try {
            GridView gridView = holder.getView(R.id.grid_view);
            gridView.setNumColumns(gridColumnNum);

            PNavLineAdapter adapter = new PNavLineAdapter(context);
            adapter.setData(listData);
            gridView.setAdapter(adapter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like bindHorizontalList, but it uses the vertical tile item layout and adds no spacing
     * decoration. The tiles therefore get no extra gap from this code.
     */
    private void bindLinearList(MultiViewHolder holder, HomeLayoutItem item) {
        List<Map<String, Object>> listData = item.getBean().getData();
        String title = item.getBean().getTitle();
        if (title != null && !title.isEmpty()) {
            holder.setText(R.id.title, title).setVisible(R.id.titleLayout, true);
        } else {
            RelativeLayout titleLayout = holder.getView(R.id.titleLayout);
            titleLayout.setVisibility(View.GONE);
        }

        bindMoreButton(holder, item.getBean());
        String layout = item.getBean().getLayout();
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RecyclerView recyclerView = holder.getView(R.id.grid_view);
            recyclerView.setLayoutManager(linearLayoutManager);

            HomeTileAdapter tileAdapter = new HomeTileAdapter(context, listData, R.layout.p_home_vertical_tile);
            tileAdapter.setLayout(layout);
            recyclerView.setAdapter(tileAdapter);
            recyclerView.setHasFixedSize(true);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the book list screen with the section's title and code.
     */
    private void onMoreClick(PHomeLayoutBean bean, View view) {
        PBookListActivity.start(context, bean.getTitle(), bean.getCode());
    }


    /**
     * Each image click handler acts only when jump equals normal_list, ignoring case. It then
     * opens the book list for that image's title and code. Any other jump value does nothing.
     */
    private void onSingleImageClick(String jump, String title, String code, View v) {
        if (jump.equalsIgnoreCase("normal_list")) {
            PBookListActivity.start(context, title, code);
        }
    }

    private void onLeftImageClick(String jump, String title, String code, View v) {
        if (jump.equalsIgnoreCase("normal_list")) {
            PBookListActivity.start(context, title, code);
        }
    }

    private void onRightImageClick(String jump, String title, String code, View v) {
        if (jump.equalsIgnoreCase("normal_list")) {
            PBookListActivity.start(context, title, code);
        }
    }

    /**
     * The three-image row uses this handler and the next two, all with the same normal_list rule
     * as the single and two-image handlers.
     */
    private void onFirstImageClick(String jump, String title, String code, View v) {
        if (jump.equalsIgnoreCase("normal_list")) {
            PBookListActivity.start(context, title, code);
        }
    }

    private void onSecondImageClick(String jump, String title, String code, View v) {
        if (jump.equalsIgnoreCase("normal_list")) {
            PBookListActivity.start(context, title, code);
        }
    }

    private void onThirdImageClick(String jump, String title, String code, View v) {
        if (jump.equalsIgnoreCase("normal_list")) {
            PBookListActivity.start(context, title, code);
        }
    }

    /**
     * Looks up the more button by id and does nothing when the holder has no such view. Otherwise
     * the button is shown or hidden from the bean's more flag, and a tap opens the full list. The
     * listener is set even while the button is hidden.
     */
    private void bindMoreButton(MultiViewHolder holder, PHomeLayoutBean bean) {
        RelativeLayout more = holder.getView(R.id.getMore);
        if (more != null) {
            if (bean.isMore()) {
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }
            more.setOnClickListener(v -> {
                onMoreClick(bean, v);
            });
        }
    }

    @Override
    protected void convert(MultiViewHolder holder, HomeItem item) {

        // Every branch casts the item to HomeLayoutItem, so every item handled here must be one. A
        // view type with no case here is left unbound.
        switch (holder.getItemViewType()) {

            case 1: {
                bindBanner(holder, (HomeLayoutItem) item);
                break;
            }

            case 2: {
                bindNavLine(holder, (HomeLayoutItem) item);
                break;
            }

            case 3: {
                bindLinearList(holder, (HomeLayoutItem) item);
                break;
            }

            // Types 4 and 16 share a one-column grid with grid type 1. Types 5, 6, 7 and 18 differ
            // only in columns and grid type: 2 and 4, 3 and 5, 4 and 0, and 1 and 6.
            case 4:
            case 16: {
                bindGrid(holder, (HomeLayoutItem) item, 1, 1, 10);
                break;
            }
            case 5: {
                bindGrid(holder, (HomeLayoutItem) item, 2, 4, 10);
                break;
            }
            case 6: {
                bindGrid(holder, (HomeLayoutItem) item, 3, 5, 6);
                break;
            }
            case 7: {
                bindGrid(holder, (HomeLayoutItem) item, 4, 0, 8);
                break;
            }

            case 8: {
                bindThreeImages(holder, (HomeLayoutItem) item);
                break;
            }

            case 9: {
                bindTwoImages(holder, (HomeLayoutItem) item);
                break;
            }

            case 10: {//一图
                bindTopImage(holder, (HomeLayoutItem) item);
                break;
            }

            // The split-grid types 11 to 14 put 1, 1, 2 or 3 maps above with grid type 2. Types
            // 17, 20 and 21 put 1, 2 or 3 maps above with grid type 7, over a three-column grid of
            // type 5.
            case 11: {
                bindSplitGrid(holder, (HomeLayoutItem) item, 2, 4, 1, 2);
                break;
            }

            case 12: {
                bindSplitGrid(holder, (HomeLayoutItem) item, 4, 0, 1, 2);
                break;
            }

            case 13: {
                bindSplitGrid(holder, (HomeLayoutItem) item, 4, 0, 2, 2);
                break;
            }

            case 14: {

                bindSplitGrid(holder, (HomeLayoutItem) item, 4, 0, 3, 2);
                break;
            }

            case 17: {
                bindSplitGrid(holder, (HomeLayoutItem) item, 3, 5, 1, 7);
                break;
            }
            case 18: {
                bindGrid(holder, (HomeLayoutItem) item, 1, 6, 10);
                break;
            }
            case 19: {
                bindHorizontalList(holder, (HomeLayoutItem) item);
                break;
            }

            case 20: {
                bindSplitGrid(holder, (HomeLayoutItem) item, 3, 5, 2, 7);
                break;
            }
            case 21: {
                bindSplitGrid(holder, (HomeLayoutItem) item, 3, 5, 3, 7);
                break;
            }

        }
    }

    /**
     * An inner class, so it reads the adapter's bannerData, and the tapped position picks the map.
     * A book_detail jump opens the detail screen only for a positive id, so a missing or
     * non-numeric id, read as 0, opens nothing. A web jump opens the url outside the app when ext
     * is 1, and otherwise in JsBridgeActivity with the map's title.
     */
    class BannerClickListener implements OnItemClickListener<String> {

        @Override
        public void onItemClick(View view, int pos, String data) {
            if (bannerData == null) return;

            Map<String, Object> map = bannerData.get(pos);
            String jump = (String) map.get("jump");
            if ("book_detail".equalsIgnoreCase(jump)) {
                Long bookId = getLong(map, "id");
                if (bookId > 0) {
                    PBookDetailActivity.start(context, bookId.toString());
                }
            } else if ("web".equalsIgnoreCase(jump)) {
                String ext = (String) map.get("ext");
                String url = (String) map.get("url");
                try {
                    // ext is compared as the string 1. A null ext or any other value takes the
                    // in-app web screen path.
                    if (ext != null && ext.equalsIgnoreCase("1")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, JsBridgeActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", (String) map.get("title"));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Logged for every click that gets past the null check, whatever the jump type and
            // whether or not a screen opened.
            EventTracker.logEvent(DEventEnums.BannerClick);
        }
    }

    // numeric values in the map are held as Double
    public static Long getLong(Map<String, Object> map, String key) {
        // Starts at 0, which is returned when the key is absent, the value is null or the cast
        // fails. A stored 12345.0 comes back as 12345 and 7.9 as 7, since longValue drops the
        // fraction.
        long res = 0;
        try {
            // A value stored as any other type, such as a String, throws ClassCastException here,
            // and the catch turns it into the default 0.
            Double d = (Double) map.get(key);
            if (d != null) {
                res = d.longValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Shows one banner page per cover URL, loading each with Glide and default request options.
     * Taps go to the listener with the page position, which BannerClickListener uses as an index
     * into bannerData.
     */
    public class BannerAdapter extends BaseAdapter2<String> {

        private OnItemClickListener clickListener;

        public BannerAdapter(Context context, List<String> data, OnItemClickListener clickListener) {
            super(context, data, R.layout.p_home_item_banner);
            this.clickListener = clickListener;
        }

        @Override
        protected void onBind(final ItemHolder holder, final int position, final String data) {
            ImageView imageView = holder.getView(R.id.image);
            com.bumptech.glide.Glide.with(imageView)
                    .load(data)
                    .apply(new com.bumptech.glide.request.RequestOptions())
                    .into(imageView);
            holder.setOnClick(new OnClickCallback() {
                @Override
                protected void onClicked(View v) {
                    clickListener.onItemClick(holder.getItemView(), position, data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }

}
