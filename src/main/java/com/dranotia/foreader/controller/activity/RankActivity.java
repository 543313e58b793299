/*
 * Builds one tab and one chart page for each ranking the presenter loads, and keeps the tab strip
 * and the pager in step. initViews attaches the presenter, prepares an empty page list and its
 * adapter, wires the two-way tab and page listeners, and then starts loading. onChartsLoaded fills
 * tabs and pages in the same loop, so tab i and page i always describe the same chart. The adapter
 * is attached to the pager only after the list is full. showContent and showError switch between
 * the loading, error and content views.
 */
package com.dranotia.foreader.controller.activity;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.data.chartRank.PChartBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.chart.ChartFragment;
import contract.HomeRankView;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.HomeRankPresenter;

/**
 * Shows each ranking chart in its own tab.
 *
 */
public class RankActivity extends ParentActivity implements HomeRankView {

    /**
     * Used only as the log tag for tab selection.
     */
    public static String TAG = RankActivity.class.getName();

    @BindView(R.id.vp_rank)
    ViewPager mViewPager;

    @BindView(R.id.rank_tabs)
    TabLayout mTabLayout;

    /**
     * Shared between the adapter and onChartsLoaded; it stays empty until the charts arrive.
     */
    private List<Fragment> fragments;

    private FragmentPagerAdapter pagerAdapter;

    @BindView(R.id.ll_progressbar)
    RelativeLayout ll_progressbar;

    @BindView(R.id.rl_error_view)
    RelativeLayout rl_error_view;

    @Inject
    HomeRankPresenter presenter;

    @Override
    public void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectRankActivity(this);
    }

    @Override
    public void initToolbar() {
        // Requires a "title" extra; getExtras returns null when the activity was started with no
        // extras, and this line then throws NullPointerException.
        String title = getIntent().getExtras().getString("title");
        setToolbarTitle(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        presenter.attachView(this);
        fragments = new ArrayList<>();
        // The adapter reads the shared list live, so it must not be given to the pager before the
        // list is filled.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e(TAG, "tab position:" + tab.getPosition());
                // A tab selection moves the pager; the page listener below moves the tab back the
                // other way, keeping both on the same index.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt returns null for an index with no tab; tabs and pages are added
                // together, so every page index has a tab.
                TabLayout.Tab tab = mTabLayout.getTabAt(position);
                tab.select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Loading starts only after the listeners exist, so results delivered to onChartsLoaded
        // find them ready.
        this.presenter.loadRankings();
    }

    @Override
    public void onChartsLoaded(PReuslt<List<PChartBean>> pReuslt) {

        // The data list is used without a null check, so a result with no data throws on size().
        List<PChartBean> chartBeans = pReuslt.getData();

        for(int i = 0; i < chartBeans.size(); i++){
            // Only the first chart's tab is added as selected, so the screen opens on the first
            // ranking.
            if(i == 0){
                mTabLayout.addTab(mTabLayout.newTab().setText(chartBeans.get(i).getTitle()), true);
            }else {
                mTabLayout.addTab(mTabLayout.newTab().setText(chartBeans.get(i).getTitle()));
            }

            // The fragment is chosen by the chart's type
            fragments.add(ChartFragment.create(chartBeans.get(i).getType()));
        }

        // Setting the adapter after the loop lets the pager see the full page count on its first
        // layout.
        mViewPager.setAdapter(pagerAdapter);
        // A limit equal to the chart count keeps every page alive; with 4 charts the limit is 4,
        // so no chart page is recreated when the user swipes between them.
        mViewPager.setOffscreenPageLimit(chartBeans.size());

    }

    @Override
    public void showContent() {
        // Hides the progress and error views and shows the tabs and pager; showError does the
        // reverse for the content.
        ll_progressbar.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        rl_error_view.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errorType) {
        ll_progressbar.setVisibility(View.GONE);
        rl_error_view.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached after the base teardown; the null check covers a failed
        // injection.
        super.onDestroy();
        if(presenter != null){
            presenter.detachView();
        }
    }
}
