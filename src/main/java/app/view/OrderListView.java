/*
 * OrderListFragment implements this. Each of its subclasses overrides the one show method for its
 * record kind and sends it to showPage, while OrderListFragment keeps hideLoading and showError
 * for all three.
 */
package app.view;

import com.dranotia.foreader.data.PConsumeListBean;
import com.dranotia.foreader.data.PRechargeListBean;

import java.util.List;

/**
 * View of OrderListPresenter: one page of recharge, consume or expire records.
 * Each list fragment handles its own kind; the other two keep these empty bodies.
 */
public interface OrderListView extends BaseView {
    default void showHistoryOrders(List<PRechargeListBean> data, boolean refresh) {
    }

    default void showConsumeList(List<PConsumeListBean> data, boolean refresh) {
    }

    default void showExpireList(List<PRechargeListBean> data, boolean refresh) {
    }

    void hideLoading();

    void showError(int code);
}
