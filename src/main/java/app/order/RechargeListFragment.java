/*
 * Recharge-record tab. It picks POrderHistoryAdapter, asks for pages through
 * presenter.loadHistoryOrders and routes showHistoryOrders into showPage.
 */
package app.order;

import com.dranotia.foreader.controller.adapter.POrderHistoryAdapter;
import com.dranotia.foreader.data.PRechargeListBean;

import java.util.List;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

/**
 * Recharge records (GET /api/recharge_list).
 */
public class RechargeListFragment extends OrderListFragment<PRechargeListBean> {

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectRechargeListFragment(this);
    }

    @Override
    public void initViews() {
        // The adapter must exist before onRefresh, because the response reaches showPage, which
        // fills it.
        setupAdapter(POrderHistoryAdapter.class, true, true, false);
        onRefresh();
    }

    @Override
    protected void loadPage(int page, boolean refresh) {
        presenter.loadHistoryOrders(page, refresh);
    }

    @Override
    public void showHistoryOrders(List<PRechargeListBean> data, boolean refresh) {
        showPage(data, refresh);
    }
}
