/*
 * The calls HomeMorePresenter makes on its screen: a loaded page of one module's books with a
 * refresh flag, the end of refreshing, and a failure code.
 */
package contract;

import com.dranotia.foreader.data.homeData.PHomeMoreBean;

import app.view.BaseView;

/**
 * View of HomeMorePresenter: the books of one home module.
 */
public interface BookListView extends BaseView {
    void onBookListLoaded(PHomeMoreBean data, boolean isRefresh);

    void hideRefresh();

    void showError(int code);
}
