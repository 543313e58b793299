/*
 * The calls MinePresenter makes for the profile's balance: the wrapped result, hiding the loading
 * state, and a failure code.
 */
package contract;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.payment.PBalanceBean;

import app.view.BaseView;

/**
 * View of MinePresenter: the profile's balance.
 */
public interface MineView extends BaseView {
    void onBalanceLoaded(PReuslt<PBalanceBean> result);

    void hideLoading();

    void showError(int code);
}
