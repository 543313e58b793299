/*
 * Fragment base for paged lists that also holds an injected presenter. attachPresenter connects
 * that presenter to this fragment as its view, and onDestroyView disconnects it. setupAdapter
 * builds the adapter by reflection from mContext and then calls setupRecyclerView to set the
 * layout, attach the adapter, wire its listeners and show progress. showLoadError ends a refresh
 * or load and shows the network error text.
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

import ui.BaseFragment;

import listener.ListLoadListener;

import app.presenter.BasePresenter;

import view.PageView2;

import java.lang.reflect.Constructor;

import javax.inject.Inject;

public abstract class HippoRVFragment<T1 extends BasePresenter,T2> extends BaseFragment implements PageView2,
        ListLoadListener, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * May stay null, since FragmentInjector accepts a null presenter; attachPresenter and
     * onDestroyView both check for null.
     */
    @Inject
    protected T1 presenter;
    protected RecyclerArrayAdapter<T2> adapter;
    protected int page = 1;
    protected int pageSize = 20;

    @BindView(R.id.recyclerView)
    protected EasyRecyclerView mRecyclerView;

    /**
     * Empty here, so the load-more footer triggers nothing unless a subclass overrides this.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Empty here, so a row tap does nothing unless a subclass overrides this.
     */
    @Override
    public void onItemClick(int position) {
    }

    /**
     * Unlike the activity version, a divider is added only in list mode; grid mode has none.
     */
    protected void setupRecyclerView(boolean refresh, boolean loadMore, boolean grid) {
        if (mRecyclerView != null) {
            if (grid) {
                mRecyclerView.setLayoutManager(new GridLayoutManager(getActivityContext(), 3));
            } else {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
                mRecyclerView.addDivider(ContextCompat.getColor(mActivity, R.color.recyclerview_divider), 1, 0, 0);
            }
            // The adapter is attached before its listeners are set.
            mRecyclerView.setAdapterWithProgress(adapter);
        }

        if (adapter != null) {
            adapter.setOnItemClickListener(this);
            adapter.setError(R.layout.view_nomore)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.resumeMore();
                        }
                    });
            if (loadMore) {
                adapter.setMore(R.layout.view_load_error, this);
                adapter.setNoMore(R.layout.view_nodata);
            }
            if (refresh && mRecyclerView != null) {
                mRecyclerView.setRefreshListener(this);
            }
        }
        // Called whatever the flags are, so mRecyclerView must be bound before setup.
        mRecyclerView.showProgress();
    }

    @Override
    public void onRefresh() {
        // Only shows the refresh spinner. page is not reset here, unlike in HippoRVActivity.
        mRecyclerView.setRefreshing(true);
    }

    protected void showLoadError() {
        // With no items the adapter is cleared. Items that were already loaded stay visible, and
        // loading is paused either way.
        if (adapter.getCount() < 1) {
            adapter.clear();
        }
        adapter.pauseMore();
        mRecyclerView.setRefreshing(false);
        // Without a context the error text cannot be read, so the method returns after stopping
        // the spinner.
        if(mContext == null) {
            return ;
        }
        try {
            // A failure while reading or showing the message is printed rather than thrown.
            mRecyclerView.showErrorMessage(mContext.getResources().getString(R.string.err_msg_network));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachPresenter() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /**
     * The presenter is detached after the view is destroyed, so it no longer points at this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    // Creates the adapter through its (Context) constructor; throws if that fails.
    public Object newAdapterInstance(Class<?> clazz) {
        Object object = null;
        try {
            Constructor<?> cons = clazz.getDeclaredConstructor(Context.class);
            cons.setAccessible(true);
            // The adapter receives mContext as it stands at this call.
            object = cons.newInstance(mContext);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create adapter " + clazz, e);
        }
        return object;
    }

    /**
     * cls must name an adapter with a one-argument Context constructor; otherwise
     * newAdapterInstance throws IllegalStateException.
     */
    protected void setupAdapter(@Nullable Class<? extends RecyclerArrayAdapter<T2>> cls, boolean refresh, boolean loadMore, boolean grid) {
        adapter = (RecyclerArrayAdapter<T2>) newAdapterInstance(cls);
        setupRecyclerView(refresh, loadMore, grid);
    }
}
