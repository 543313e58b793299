/*
 * The calls RankPresenter makes for the ranking tab. Categories and ranked items each come wrapped
 * in PReuslt, and the items come with a clear flag, passed along with them.
 */
package contract;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PCategoryBean;
import com.dranotia.foreader.data.chartRank.PRankItemBean;

import java.util.List;

import app.view.BaseView;

/**
 * View of RankPresenter: the ranking tab's categories and their ranked books.
 */
public interface RankView extends BaseView {
    void showCategories(PReuslt<List<PCategoryBean>> result);

    void showRankItems(PReuslt<PRankItemBean> result, boolean clear);

    void complete();

    void showError(int code);
}
