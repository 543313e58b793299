/*
 * The calls HomeRankPresenter makes: the wrapped chart list, a signal to show content, and a
 * failure code.
 */
package contract;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.chartRank.PChartBean;

import java.util.List;

import app.view.BaseView;

/**
 * View of HomeRankPresenter: the list of ranking charts.
 */
public interface HomeRankView extends BaseView {
    void onChartsLoaded(PReuslt<List<PChartBean>> result);

    void showContent();

    void showError(int code);
}
