/*
 * Host screen for rankings: a vertical tab strip and a ViewPager, with one PRankItemFragment per
 * category. loadData asks the presenter for categories, and showCategories rebuilds the tabs and
 * pages. Tab taps move the pager. Each page change posts EVENT_UPDATE_RANK_TAB with the new index,
 * and the matching page refreshes itself. Shared progress and error views are toggled by showError
 * and complete, and a home pull-refresh event reloads the categories.
 */
package com.dranotia.foreader.controller.ranking;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import app.presenter.RankPresenter;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.data.PCategoryBean;
import com.dranotia.foreader.data.chartRank.PRankItemBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

import util.AppPrefs;

import ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;
import q.rorbin.verticaltablayout.widget.ITabView;

import common.AppConstants;

import contract.RankView;

import q.rorbin.verticaltablayout.adapter.TabAdapter;

public class PRankingFragment extends BaseFragment implements RankView {

    @Inject
    RankPresenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.p_fragment_rank;
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectPRankingFragment(this);
    }

    @BindView(R.id.ll_pBar)
    RelativeLayout ll_pBar;

    @BindView(R.id.errorView)
    RelativeLayout errorView;

    @BindView(R.id.id_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.id_indicator)
    VerticalTabLayout mTabLayout;
    @BindView(R.id.btn_home_retry)
    Button btn_home_retry;


    /**
     * The categories and their page fragments share indexes: fragments.get(i) shows
     * categories.get(i), and i is also the tab index the page listens for.
     */
    private List<PCategoryBean> categories = null;
    private List<Fragment> fragments;
    private FragmentStatePagerAdapter pagerAdapter;
    private int currentIndex = -1;

    @Override
    public void initData() {
        // The presenter is attached here and detached in onDetach.
        presenter.attachView(this);
        fragments = new ArrayList<>();
        // Pages come straight from the fragments list, so that list must be refilled before
        // notifyDataSetChanged.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                mTabLayout.setTabSelected(position);
                // Every page change, whether swiped or set from a tab tap, posts the new index for
                // the pages to match against their tabIndex.
                LiveEventBus.get("EVENT_UPDATE_RANK_TAB", Integer.class).post(currentIndex);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A home pull-refresh reloads the categories, which rebuilds all tabs and pages.
        LiveEventBus.get("TAG_UPDATE_HOME_PULL_REFRESH", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String action) {
                presenter.loadCategories();
            }
        });
        btn_home_retry.setOnClickListener(v -> onRetryClick(v));
    }

    /**
     * Hides the error view and runs the same load as the first display.
     */
    private void onRetryClick(View v) {
        errorView.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void initViews() {
        // The onTabSelected callback moves the pager to the tapped tab. The page listener above
        // then posts the refresh event.
        mTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabView tabView, int position) {

            }

            @Override
            public void onTabSelected(TabView tabView, int position) {
                currentIndex = position;
                mViewPager.setCurrentItem(position);
            }
        });
        loadData();
    }

    private void loadData() {
        ll_pBar.setVisibility(View.VISIBLE);
        // Categories load only when KEY_SKIP_CATEGORY_LOAD is stored as false; if the key is
        // missing the default is true, so nothing is requested and the progress bar stays visible.
        if (!AppPrefs.getInstance().getBoolean(AppConstants.KEY_SKIP_CATEGORY_LOAD, true)) {
            presenter.loadCategories();
        }
    }

    /**
     * Rebuilds every tab and page from scratch; only the first page is created with tabSelected,
     * so it loads at once while the rest wait for the tab event.
     */
    @Override
    public void showCategories(PReuslt<List<PCategoryBean>> listPReuslt) {
        categories = listPReuslt.getData();
        mTabLayout.removeAllTabs();
        fragments.clear();
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            PCategoryBean category = categories.get(i);
            boolean tabSelected = i == 0;
            fragments.add(PRankItemFragment.newInstance(category.getId(), i, tabSelected));
        }
        mTabLayout.setTabAdapter(new VerticalTabAdapter(categories));
        mTabLayout.setTabSelected(0);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps at most 3 pages alive on each side: 5 categories give 3, 2 give 2. ViewPager
        // raises values below 1 to 1.
        int limit = size > 3 ? 3 : size;
        mViewPager.setOffscreenPageLimit(limit);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Feeds category titles to the vertical tab strip; it has one tab for each category in the
     * list it is given.
     */
    private class VerticalTabAdapter implements TabAdapter {

        List<PCategoryBean> categories;

        public VerticalTabAdapter(List<PCategoryBean> categories) {
            this.categories = categories;
        }

        @Override
        public ITabView.TabTitle getTitle(int position) {
            PCategoryBean category = categories.get(position);
            // Each tab shows the category title at text size 12, with the two color resources
            // passed for the tab's text states.
            return new ITabView.TabTitle.Builder()
                    .setContent(category.getTitle())
                    .setTextColor(getContext().getResources().getColor(R.color.c_EDF9FF),
                            getContext().getResources().getColor(R.color.c_A0A0A0))
                    .setTextSize(12)
                    .build();
        }

        @Override
        public ITabView.TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public ITabView.TabIcon getIcon(int position) {
            return null;
        }

        @Override
        public int getBackground(int position) {
            return -1;
        }

        @Override
        public int getCount() {
            return categories.size();
        }
    }

    @Override
    public void showRankItems(PReuslt<PRankItemBean> bookBeanPReuslt, boolean clear) {

    }

    /**
     * Code 0 replaces the pager with the error view and retry button; any other code goes to
     * ParentActivity.handleErrorCode and leaves the views unchanged.
     */
    @Override
    public void showError(int code) {
        if (code == 0) {
            errorView.setVisibility(View.VISIBLE);
            ll_pBar.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        } else {
            ParentActivity.handleErrorCode(mContext, code);
        }
    }

    /**
     * Runs after a load finishes, hiding the progress and error views and showing the pager.
     */
    @Override
    public void complete() {
        errorView.setVisibility(View.GONE);
        ll_pBar.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The null check covers a detach when injection never assigned the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void initialize() {

    }
}
