/*
 * Expired-bonus tab. It picks PExpireListAdapter, asks for pages through presenter.loadExpireList
 * and routes showExpireList into showPage.
 */
package app.order;

import com.dranotia.foreader.controller.adapter.PExpireListAdapter;
import com.dranotia.foreader.data.PRechargeListBean;

import java.util.List;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

/**
 * Bonus records that expired (GET /api/expire_list).
 */
public class GiftListFragment extends OrderListFragment<PRechargeListBean> {

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectGiftListFragment(this);
    }

    @Override
    public void initViews() {
        // The adapter must exist before onRefresh, because the response reaches showPage, which
        // fills it.
        setupAdapter(PExpireListAdapter.class, true, true, false);
        onRefresh();
    }

    @Override
    protected void loadPage(int page, boolean refresh) {
        presenter.loadExpireList(page, refresh);
    }

    @Override
    public void showExpireList(List<PRechargeListBean> data, boolean refresh) {
        showPage(data, refresh);
    }
}
