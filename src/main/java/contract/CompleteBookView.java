/*
 * The calls HomeFeedPresenter makes. Three result shapes share one view: sub-category book lists,
 * top data with its page, and a topic list, each wrapped in PReuslt, plus completion and error
 * calls.
 */
package contract;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.data.bookFetured.PTopDataBean;
import com.dranotia.foreader.data.bookTopic.PTopicList;

import java.util.List;

import app.view.BaseView;

/**
 * View of HomeFeedPresenter: completed, free-limited and topic book lists.
 */
public interface CompleteBookView extends BaseView {
    void onBooksLoaded(PReuslt<List<PSubCategoryBean>> result, int loadMore, boolean isRefresh);

    void showTopData(PReuslt<PTopDataBean> result, int page, boolean isRefresh);

    void onTopicLoaded(PReuslt<PTopicList> result);

    void complete();

    void showError(int code);
}
