/*
 * Consume-record tab. It picks PConsumeListAdapter, asks for pages through
 * presenter.loadConsumeList and routes showConsumeList into showPage.
 */
package app.order;

import com.dranotia.foreader.controller.adapter.PConsumeListAdapter;
import com.dranotia.foreader.data.PConsumeListBean;

import java.util.List;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

/**
 * Consume records (GET /api/consume_list).
 */
public class ConsumeListFragment extends OrderListFragment<PConsumeListBean> {

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectConsumeListFragment(this);
    }

    @Override
    public void initViews() {
        // The adapter must exist before onRefresh, because the response reaches showPage, which
        // fills it.
        setupAdapter(PConsumeListAdapter.class, true, true, false);
        onRefresh();
    }

    @Override
    protected void loadPage(int page, boolean refresh) {
        presenter.loadConsumeList(page, refresh);
    }

    @Override
    public void showConsumeList(List<PConsumeListBean> data, boolean refresh) {
        showPage(data, refresh);
    }
}
