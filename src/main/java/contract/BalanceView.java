/*
 * The calls BalancePresenter makes on its screen. Products and balances arrive still wrapped in
 * PReuslt, so the view reads the server code itself, while failures come as a bare code through
 * showError.
 */
package contract;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.payment.PBalanceBean;
import com.dranotia.foreader.data.payment.PProductsBean;

import app.view.BaseView;

/**
 * The view BalancePresenter talks to: the product list and the balance after a purchase (in full,
 * or restored on a partial success).
 */
public interface BalanceView extends BaseView {
    void showProducts(PReuslt<PProductsBean> result);

    void onBalanceLoaded(PReuslt<PBalanceBean> result);

    void onRestoreBalance(PReuslt<PBalanceBean> result);

    void hideLoading();

    void showError(int code);
}
