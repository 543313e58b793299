/*
 * Shows the reading history as a single ReadHistoryFragment inside a ViewPager, with a toolbar
 * title taken from string resources. The ParentActivity hooks supply the layout, toolbar, views
 * and empty data and injection steps. Every time the screen resumes, it posts a collection refresh
 * event so the history can be reloaded after the user returns from another screen.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.billing.EventHelper;
import app.history.ReadHistoryFragment;
import app.injection.AppBindings;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;

import java.util.ArrayList;
import java.util.List;

public class PHistoryActivity extends ParentActivity {

    @BindView(R.id.vp_history)
    ViewPager mViewPager;
    private List<Fragment> fragments;
    private FragmentPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.p_sdk_act_reading_history;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.my_read_history));
    }

    @Override
    public void initViews() {
        // The list holds one fragment, and the adapter reads count and items straight from it, so
        // the pager has exactly one page.
        fragments = new ArrayList<>();
        fragments.add(new ReadHistoryFragment());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void injectComponent(AppBindings inject) {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume as well, so opening the screen also fires the refresh.
        refreshData();
    }

    public void refreshData() {
        // The refresh is sent as an event instead of a direct call to the fragment.
        EventHelper.postCollectionRefreshEvent();
    }

    /**
     * Needs no extras; any Context can start the screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PHistoryActivity.class));
    }
}
