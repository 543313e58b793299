/*
 * The calls WealCenterPresenter makes on every screen that implements this view. Each result comes
 * wrapped in PReuslt, so a screen can react to the server code, for example a refused check-in.
 */
package contract;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.newUser.PNewUserGiftBean;
import com.dranotia.foreader.data.wealCenter.PDailyCheckBean;
import com.dranotia.foreader.data.wealCenter.PGiftCenterBean;

import app.view.BaseView;

/**
 * The view WealCenterPresenter talks to (welfare center, check-in dialog, main screen): the gift
 * center, new-user gifts, the daily check-in and a claimed task.
 */
public interface CheckInView extends BaseView {
    void onGiftCenterLoaded(PReuslt<PGiftCenterBean> result);

    void onNewUserGifts(PReuslt<PNewUserGiftBean> result);

    void showDailyCheck(PReuslt<PDailyCheckBean> result);

    /**
     * The outcome of claiming a task reuses the daily check-in bean type.
     */
    void showTaskResult(PReuslt<PDailyCheckBean> result);

    void complete();

    void showError(int code);
}
