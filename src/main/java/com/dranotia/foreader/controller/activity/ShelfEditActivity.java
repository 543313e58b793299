/*
 * Hosts a ViewPager that shows a single EditLabFragment. initData builds the fragment list and the
 * pager adapter, and initViews hands that adapter to the pager, so initData must run first or the
 * pager receives a null adapter. The back key is consumed and turned into onBackPressed when it is
 * released.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.labrary.EditLabFragment;
import com.dranotia.foreader.R;

import app.injection.AppBindings;

import java.util.ArrayList;
import java.util.List;

public class ShelfEditActivity extends ParentActivity {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shelflabedit;
    }

    @Override
    public void initToolbar() {
        // The toolbar shows a logo instead of a title, over a white status bar.
        toolbar.setLogo(R.drawable.bg_shape_search_white);
        setTitle("");
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initViews() {
        mViewPager.setAdapter(pagerAdapter);
        // ViewPager raises any limit below 1 to 1, and with a single page the limit makes no
        // difference.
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
    protected void injectComponent(AppBindings appBindings) {

    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        fragments.add(new EditLabFragment());
        // Serves fragments from the list by position, so the page count always equals the list
        // size, which is one here.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ShelfEditActivity.class);
        context.startActivity(starter);
    }
}
