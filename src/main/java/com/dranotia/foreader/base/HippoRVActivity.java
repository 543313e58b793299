/*
 * Base activity for screens that list paged items in an EasyRecyclerView. A subclass passes an
 * adapter class to setupAdapter. The adapter is built by reflection and then wired to this
 * activity as its item-click, load-more and refresh listener, in either a three-column grid or a
 * single-column list. onRefresh resets page to 1, and both onRefresh and onLoadMore pause further
 * loading when no network is available.
 */
package com.dranotia.foreader.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.view.recyclerview.EasyRecyclerView;
import com.dranotia.foreader.view.recyclerview.adapter.RecyclerArrayAdapter;

import listener.ListLoadListener;

import utils.ActivityUtils;

import view.PageView2;

import java.lang.reflect.Constructor;

public abstract class HippoRVActivity<T> extends ParentActivity implements PageView2, ListLoadListener, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Paging state: page counts from 1 and is set back to 1 by onRefresh. pageSize is 20 items per
     * page.
     */
    protected int page = 1;
    protected int pageSize = 20;
    protected RecyclerArrayAdapter<T> adapter;

    @BindView(R.id.recyclerView)
    protected EasyRecyclerView mRecyclerView;

    // Creates the adapter through its (Context) constructor; throws if that fails.
    public Object newAdapterInstance(Class<?> clazz) {
        Object object = null;
        try {
            // The adapter needs a constructor taking exactly one Context. setAccessible lets that
            // constructor be private. Any failure, including a null class, throws.
            Constructor<?> cons = clazz.getDeclaredConstructor(Context.class);
            cons.setAccessible(true);
            object = cons.newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create adapter " + clazz, e);
        }
        return object;
    }

    /**
     * newAdapterInstance passes the context field, which ParentActivity.onCreate sets before
     * initData and initViews. Call this from those methods or later.
     */
    protected void setupAdapter(@Nullable Class<? extends RecyclerArrayAdapter<T>> cls, boolean refresh, boolean loadMore, boolean grid) {
        adapter = (RecyclerArrayAdapter<T>) newAdapterInstance(cls);
        setupRecyclerView(refresh, loadMore, grid);
    }

    protected void setupRecyclerView(boolean refresh, boolean loadMore, boolean grid) {
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
            // Tapping the error footer calls resumeMore, so loading can start again after a
            // failure.
            adapter.setError(R.layout.view_nomore)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.resumeMore();
                        }
                    });
            // Without loadMore no load-more or no-more footers are set, and onLoadMore is never
            // registered as a listener.
            if (loadMore) {
                adapter.setMore(R.layout.view_load_error, this);
                adapter.setNoMore(R.layout.view_nodata);
            }

            if (refresh && mRecyclerView != null) {
                mRecyclerView.setRefreshListener(this);
            }
        }

        // Three columns in grid mode. The adapter is attached with progress even when it is null.
        if (mRecyclerView != null) {
            if (grid) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            } else {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            }
            mRecyclerView.addDivider(ContextCompat.getColor(this, R.color.recyclerview_divider), 1, 0, 0);
            mRecyclerView.setAdapterWithProgress(adapter);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // The page is reset even when offline. Without a network the adapter's loading is only
        // paused.
        if (!ActivityUtils.isNetworkAvailable(getApplicationContext())) {
            adapter.pauseMore();
        }
    }

    /**
     * Empties the list, stops further loading and hides the refresh spinner. Both adapter and
     * mRecyclerView must already be set.
     */
    protected void reloadData() {
        adapter.clear();
        adapter.pauseMore();
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        if (!ActivityUtils.isNetworkAvailable(getApplicationContext())) {
            adapter.pauseMore();
        }
    }
}
