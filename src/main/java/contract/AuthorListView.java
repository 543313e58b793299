/*
 * The calls AuthorListPresenter makes on its screen: a loaded page of followed authors with a
 * refresh flag, the end of a load, and a failure code.
 */
package contract;

import com.dranotia.foreader.data.AuthorListBean;

import app.view.BaseView;

/**
 * View of AuthorListPresenter: the followed authors, page by page.
 */
public interface AuthorListView extends BaseView {
    void showAuthorList(AuthorListBean authors, boolean isRefresh);

    void complete();

    void showError(int code);
}
