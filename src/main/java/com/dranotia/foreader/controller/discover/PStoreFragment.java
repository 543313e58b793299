/*
 * Store home screen: a scrollable tab strip over a pager of StoreItemFragment pages, both built
 * from the home-header data. initData attaches the presenter, creates the page list and the
 * adapter over it, and observes the pull-refresh and error events. initViews wires search, retry
 * and tab selection, then starts loading. onHomeHeaderLoaded rebuilds tabs and pages together,
 * while the tab and page listeners keep each other in step through selectedTabIndex and post
 * EVENT_UPDATE_HOME_TAB. showError, hideLoading and the error event switch between the error view,
 * the spinner and the pager.
 */
package com.dranotia.foreader.controller.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import app.presenter.HomePresenter;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.dranotia.foreader.R;
import com.dranotia.foreader.ads.AdLoader;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.activity.SearchActivity;
import com.dranotia.foreader.data.BookLinkBean;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.dranotia.foreader.data.homeData.PHomeHeaderData;
import com.dranotia.foreader.data.homeData.PHomeTabData;
import com.dranotia.foreader.data.homeData.PHomeTabItem;
import com.jeremyliao.liveeventbus.LiveEventBus;

import util.AppPrefs;
import util.Logger;

import ui.BaseFragment;

import common.AppConstants;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import contract.HomeView;

public class PStoreFragment extends BaseFragment implements HomeView {

    @Inject
    HomePresenter presenter;

    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.rl_pBar)
    RelativeLayout ll_pBar;
    @BindView(R.id.errorView)
    RelativeLayout errorView;
    @BindView(R.id.btn_home_retry)
    Button btn_home_retry;

    /**
     * Backing list for pagerAdapter: getCount and getItem read it directly, so the pager's adapter
     * must be swapped whenever it changes.
     */
    private List<Fragment> fragments;

    private FragmentStatePagerAdapter pagerAdapter;

    private List<PHomeTabItem> tabItems = null;

    /**
     * -1 means no tab is chosen; it is reset to -1 while the tabs are rebuilt.
     */
    private int selectedTabIndex = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.xbook_fragment_home;
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder()
                .bindings(appBindings)
                .build()
                .injectPStoreFragment(this);
    }


    @Override
    public void initData() {
        presenter.attachView(this);

        fragments = new ArrayList<>();

        // Child fragment manager, because the pages are nested inside this fragment.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // A page swipe selects the matching tab and announces the new index so that other
                // screens can follow.
                selectedTabIndex = position;

                mTabLayout.getTabAt(position).select();

                LiveEventBus.get("EVENT_UPDATE_HOME_TAB", Integer.class).post(selectedTabIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LiveEventBus.get("TAG_UPDATE_HOME_PULL_REFRESH", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String eventCode) {
                Logger.d("GEventManger","TAG_UPDATE_HOME_PULL_REFRESH");
                // A pull-refresh reloads the header using the stored gender, with 0 when none is
                // saved.
                int gender = AppPrefs.getInstance().getInt("DEFAULT_GENDER", 0);
                presenter.loadHomeHeader(gender);
            }
        });

        LiveEventBus.get("EVENT_FIREBASE_ERROR").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                errorView.setVisibility(View.VISIBLE);
                ll_pBar.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void initViews() {

        rl_search.setOnClickListener(this::onSearchClick);
        btn_home_retry.setOnClickListener(this::onRetryClick);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the same position, which mirrors
                // onPageSelected.
                selectedTabIndex = tab.getPosition();
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        loadHomeData();
    }

    private void onSearchClick(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    private void onRetryClick(View view){
        errorView.setVisibility(View.GONE);
        // A missing KEY_NEED_INIT counts as true. Only when it is stored false is the home data
        // reloaded; otherwise the spinner is shown and ads are loaded through AdLoader instead.
        if (!AppPrefs.getInstance().getBoolean(AppConstants.KEY_NEED_INIT,true)){
            loadHomeData();
        }else{
            ll_pBar.setVisibility(View.VISIBLE);
            AdLoader.getInstance().loadAds(getActivity(),true);
        }
    }

    private void loadHomeData(){
        // The spinner is shown even when no request is made; hideLoading, showError or the error
        // event hides it.
        ll_pBar.setVisibility(View.VISIBLE);
        // No request is sent until KEY_NEED_INIT is stored false.
        if (!AppPrefs.getInstance().getBoolean(AppConstants.KEY_NEED_INIT,true)){
            int gender = AppPrefs.getInstance().getInt("DEFAULT_GENDER", 0);
            presenter.loadHomeHeader(gender);
        }
    }

    public void onLoadingStarted() {

    }

    @Override
    public void onTabDataLoaded(PReuslt<PHomeTabData> result) {

    }

    @Override
    public void onHomeHeaderLoaded(PReuslt<PHomeHeaderData> result, int type) {
        // The reply's data and tab list are used without null checks.
        tabItems = result.getData().getTabs();

        Logger.d("GEventManger","onHomeDataCompleted");

        mTabLayout.removeAllTabs();

        fragments.clear();
        // The pager lets go of the old pages first, so a tab selected below cannot move it while
        // the page list is half rebuilt.
        mViewPager.setAdapter(null);

        selectedTabIndex = -1;

        int size = tabItems.size();
        int selectIndex = -1;
        for (int tabIndex = 0; tabIndex < size; tabIndex++) {
            PHomeTabItem item = tabItems.get(tabIndex);
            // Each tab is added already selected when its item says so.
            mTabLayout.addTab(mTabLayout.newTab().setText(item.getTitle()),item.getSelect());
            Fragment fragment = new StoreItemFragment();
            boolean tabSingle = false;
            // tabSingle is true only when the first tab is the selected one. With tabs A, B, C and
            // B selected, selectIndex is 1 and every page gets false; with A selected, only A's
            // page gets true. If several items are selected, the last one wins.
            if (item.getSelect()) {
                selectedTabIndex = tabIndex;
                if (tabIndex == 0) {
                    tabSingle = true;
                }
                selectIndex = tabIndex;
            }

            Logger.d("GEventManger", "Data ---- " + item.getCode());

            // StoreItemFragment reads its tab code, position and tabSingle flag from these
            // arguments.
            Bundle data = new Bundle();
            data.putString("tabCode", item.getCode());
            data.putInt("tabIndex", tabIndex);
            data.putBoolean("tabSingle", tabSingle);
            fragment.setArguments(data);
            fragments.add(fragment);
        }

        // Setting the adapter again builds the pages from the new list.
        mViewPager.setAdapter(pagerAdapter);

        // Up to three neighbouring pages are kept alive: 5 tabs give 3, and 2 tabs give 2.
        int offscreenPageLimit = size > 3 ? 3 : size;
        mViewPager.setOffscreenPageLimit(offscreenPageLimit);

        pagerAdapter.notifyDataSetChanged();

        // Restores the loop's choice, replacing whatever the tab callbacks wrote while tabs were
        // being added.
        selectedTabIndex = selectIndex;

        // With no selected item, the first page is used and the event is posted here directly;
        // otherwise the pager is moved to the chosen page and onPageSelected posts the event when
        // the page changes.
        if (selectedTabIndex == -1) {
            selectedTabIndex = 0;
            LiveEventBus.get("EVENT_UPDATE_HOME_TAB", Integer.class).post(selectedTabIndex);
        }else{
            mViewPager.setCurrentItem(selectIndex);
        }

    }

    @Override
    public void onHomeBooksLoaded(List<PHomeBook> books) {

    }

    public void onRecommendLoaded() {

    }

    public void onBannerLoaded() {

    }

    @Override
    public void onBookLinkLoaded(PReuslt<BookLinkBean> result) {

    }

    @Override
    public void showError(int code) {
        // Code 0 switches to the local error screen, with the retry button. Every other code goes
        // to the shared handler.
        if (code == 0){
            errorView.setVisibility(View.VISIBLE);
            ll_pBar.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }else{
            ParentActivity.handleErrorCode(mContext, code);
        }
    }

    @Override
    public void hideLoading() {
        // Called on success: the error view and the spinner are hidden and the pager is shown.
        errorView.setVisibility(View.GONE);
        ll_pBar.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
    }
}
