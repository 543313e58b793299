/*
 * Shows two gift rank fragments in a ViewPager under a TabLayout, both built with the same
 * rankParam from the launching intent and with index 0 or 1. Tab selection switches the pager and
 * restyles the tab text through a custom tab view. As the AppBarLayout collapses, the pager's
 * bottom margin shrinks in step, from the full scroll range plus basePadding down to just
 * basePadding. initViews reads rankParam, which initData fills, so initData must run first or both
 * fragments get null.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.fragment.PGiftsRankFragment;

import java.util.ArrayList;

import adapter.TabPagerAdapter;
import app.injection.AppBindings;
import common.Constants;
import utils.DensityUtils;

public class PGiftsRankActivity extends ParentActivity {

  @BindView(R.id.tbl_fans)
  TabLayout tblFans;
  @BindView(R.id.vp_fans)
  ViewPager vpFans;
  @BindView(R.id.app_bar_layout)
  AppBarLayout appBarLayout;

  private ArrayList<String> titles;

  /**
   * -1 lies outside the 0..1 ratio range, so the first offset callback always applies a margin.
   */
  private float lastOffsetRatio = -1;
  /**
   * 16dp converted to pixels; this is the margin that stays when the app bar is fully collapsed.
   */
  private final int basePadding = DensityUtils.dpToPx(16);

  @Override
  public int getLayoutId() {
    return R.layout.activity_gifts_rank;
  }

  @Override
  public void initToolbar() {
    setToolbarTitle("");
    // The status bar is made transparent in initViews, so the toolbar is padded by its height to
    // sit below it.
    toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
    toolbar.setNavigationIcon(R.drawable.ic_back_light);
  }

  @Override
  public void initViews() {
    ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init();

    ArrayList<Fragment> fragmentArrayList = new ArrayList<>(2);

    // Fragment order matches the titles below: index 0 is fans, index 1 is contribution.
    fragmentArrayList.add(PGiftsRankFragment.newInstance(rankParam, 0));
    fragmentArrayList.add(PGiftsRankFragment.newInstance(rankParam, 1));

    titles = new ArrayList<>(2);
    titles.add(getString(R.string.gifts_rank_fans));
    titles.add(getString(R.string.gifts_rank_contribution));

    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentArrayList, titles);
    vpFans.setAdapter(adapter);
    // setupWithViewPager creates the tabs from the adapter's page titles.
    tblFans.setupWithViewPager(vpFans);

    tblFans.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        vpFans.setCurrentItem(tab.getPosition());
        updateTabStyle(tab, true, R.color.setting_text_day, 18);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        updateTabStyle(tab, false, R.color.setting_thumb_night, 16);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        updateTabStyle(tab, true, R.color.setting_text_day, 18);
      }
    });

    appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
  }

  private void updateTabStyle(TabLayout.Tab tab, boolean bold, int color, float size) {

    // The custom view is inflated once per tab and reused on later calls; the cast below needs the
    // layout's root to be a TextView.
    if(tab.getCustomView() == null) {
      tab.setCustomView(R.layout.tab_gifts_rank);
    }

    TextView text = (TextView) tab.getCustomView();
    if(bold) {
      text.setTypeface(Typeface.DEFAULT_BOLD);
    }
    else {
      text.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    text.setTextColor(getResources().getColor(color));
    text.setTextSize(size);
    // The custom view replaces the default tab label, so the title is set again from titles by tab
    // position.
    text.setText(titles.get(tab.getPosition()));
  }

  private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) vpFans.getLayoutParams();
    if(layoutParams == null) {
      return;
    }

    final int maxOffset = appBarLayout.getTotalScrollRange();
    // 0 when fully expanded, 1 when fully collapsed. For example, a range of 300 with
    // verticalOffset = -150 gives 0.5.
    final float currentRatio = Math.abs(verticalOffset) / (float)maxOffset;

    // Ratio unchanged means the margin is unchanged, so no layout request is made.
    if(currentRatio == lastOffsetRatio) {
      return;
    }

    lastOffsetRatio = currentRatio;

    // For example, a range of 300 at ratio 0.5 gives a margin of 150 plus basePadding. If the
    // range is 0 the ratio is NaN, which never equals lastOffsetRatio and casts to 0, leaving just
    // basePadding.
    layoutParams.bottomMargin = (int)((1f - currentRatio) * maxOffset) + basePadding;
    vpFans.setLayoutParams(layoutParams);
  }

  @Override
  protected void injectComponent(AppBindings appBindings) {
  }

  @Override
  public void initData() {
    rankParam = getIntent().getStringExtra(Constants.EXTRA_PARAM);
  }

  /**
   * Set from the intent in initData and passed to both fragments in initViews.
   */
  private String rankParam;

  public static void start(Context ctx, String param) {
    Intent intent = new Intent(ctx, PGiftsRankActivity.class);
    intent.putExtra(Constants.EXTRA_PARAM, param);
    ctx.startActivity(intent);
  }
}
