/*
 * Callbacks for a chart's books: a page with whether it replaces the list, completion, or an error
 * code.
 */
package view;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PSubCategoryBean;

import java.util.List;

import app.view.BaseView;

/**
 * View of RankPresenter2: the books of one chart.
 */
public interface RankView2 extends BaseView {
    void showRankList(PReuslt<List<PSubCategoryBean>> result, boolean isRefresh);

    void complete();

    void showError(int code);
}
