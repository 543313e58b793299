/*
 * The chart number travels as the "type" argument. initViews builds the adapter and starts the
 * first load, and the presenter answers through showRankList, complete or showError. Each refresh
 * empties the list before the new books go in.
 */
package app.chart;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.HippoRVFragment;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.adapter.SubCateAdapter;
import com.dranotia.foreader.data.PSubCategoryBean;

import java.util.List;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.RankPresenter2;
import view.RankView2;

/**
 * One tab of RankActivity: the books of one ranking chart (GET /api/chart/{rankingId}), made by
 * create(type). The chart sends its whole list at once, so there is no load-more.
 */
public class ChartFragment extends HippoRVFragment<RankPresenter2, PSubCategoryBean> implements RankView2 {

    /**
     * Chart number read from the arguments and sent to the presenter as text; for example, 3 is
     * sent as "3".
     */
    private int type;

    public static Fragment create(int type) {
        ChartFragment fragment = new ChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectChartFragment(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.rv_only_list_layout;
    }

    @Override
    public void initData() {
        // Needs an instance made by create; built any other way, getArguments() is null and this
        // line throws.
        type = getArguments().getInt("type");
    }

    @Override
    public void initViews() {
        setupAdapter(SubCateAdapter.class, true, false, false);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Always asks for page 1, because the chart arrives in one response.
        presenter.loadRankList(String.valueOf(type), null, 1);
    }

    @Override
    public void onItemClick(int position) {
        // The detail screen takes the book id as a string, hence the concatenation with an empty
        // string.
        PBookDetailActivity.start(mContext, "" + adapter.getItem(position).getBookId());
    }

    @Override
    public void showRankList(PReuslt<List<PSubCategoryBean>> result, boolean isRefresh) {
        if (isRefresh) {
            adapter.clear();
        }
        adapter.addAll(result.getData());
    }

    @Override
    public void complete() {
        // Stops the pull-to-refresh spinner started by the swipe.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showError(int code) {
        // Shows only the load-error view; unlike the order lists, the code is not passed on
        // anywhere.
        showLoadError();
    }
}
