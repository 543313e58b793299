/*
 * Shows three fixed record lists in swipeable tabs above the stored balance and bean counts.
 * initViews creates the tabs and fragments in the same order, so tab i shows fragment i, and two
 * listeners keep tab and page selection in step. onResume rereads both numbers from AppPrefs each
 * time the screen comes to the front, so a value stored while another screen was open appears on
 * return. Tapping the pay area sends logged-out users to login and everyone else to the purchase
 * screen.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.billing.UserManager;
import app.order.ConsumeListFragment;
import app.order.GiftListFragment;
import app.order.RechargeListFragment;
import app.injection.AppBindings;
import util.AppPrefs;

/**
 *
 * Shows the recharge, consume and bonus records together with the current balance
 *
 */

public class RechargeHistoryActivity extends ParentActivity {

    public static final String TAG = RechargeHistoryActivity.class.getName();

    @BindView(R.id.vp_history)
    ViewPager mViewPager;

    @BindView(R.id.history_tabs)
    TabLayout mTabLayout;

    private List<Fragment> fragments;

    private FragmentPagerAdapter pagerAdapter;

    @BindView(R.id.tv_balance)
    TextView tv_balance;

    @BindView(R.id.tv_bean)
    TextView tv_bean;

    @BindView(R.id.ll_mine_pay)
    RelativeLayout ll_mine_pay;

    /**
     * Left empty because nothing in this activity is injected.
     */
    @Override
    public void injectComponent(AppBindings appBindings) {

    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.charge_activity_title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.recharge_history_activity;
    }

    @Override
    public void initData() {
        // The click listener is set in initData, which means ll_mine_pay must already be bound
        // when initData runs.
        ll_mine_pay.setOnClickListener(this::onRechargeClick);
    }

    private void onRechargeClick(View v) {
        // The return stops a logged-out user from reaching the purchase screen; they must log in
        // and tap again.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }

        PPurchaseActivity.start(this);
    }

    @Override
    public void initViews() {
        fragments = new ArrayList<>();
        // The order of these tabs must match the order of fragments.add below; the first tab is
        // selected as it is added.
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.recharge_bottom_tx)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.consume_record)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.my_bonus)));

        RechargeListFragment rechargeListFragment = new RechargeListFragment();
        ConsumeListFragment consumeListFragment = new ConsumeListFragment();
        GiftListFragment giftListFragment = new GiftListFragment();

        fragments.add(rechargeListFragment);
        fragments.add(consumeListFragment);
        fragments.add(giftListFragment);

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
                // A tab selection moves the pager, and the page listener below selects the
                // matching tab in return.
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
                // getTabAt returns null for a missing index; with three tabs and three pages every
                // page index has a tab.
                TabLayout.Tab tab = mTabLayout.getTabAt(position);
                tab.select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPager.setAdapter(pagerAdapter);
        // With three pages a limit of 2 keeps all of them alive from any position; from page 0
        // both pages 1 and 2 are retained.
        mViewPager.setOffscreenPageLimit(2);

    }

    @Override
    public void onResume(){
        super.onResume();

        // Both counts are read as ints under these preference keys; what comes back for an unset
        // key depends on AppPrefs.
        int balance = AppPrefs.getInstance().getInt("bid_balance");
        int beans = AppPrefs.getInstance().getInt("bid_beans");

        // "%,d" groups digits by the device locale; 1234567 shows as "1,234,567" with English
        // formatting, while other locales use their own separator.
        tv_balance.setText(String.format(Locale.getDefault(), "%,d", balance));
        tv_bean.setText(String.format(Locale.getDefault(), "%,d", beans));
    }

    /**
     * Starts the screen with a plain intent; it needs no extras.
     */
    public static void start(Context con){
        con.startActivity(new Intent(con, RechargeHistoryActivity.class));
    }
}
