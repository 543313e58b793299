/*
 * Callbacks for the book detail screen: the book, a page of comments with its sort and whether it
 * replaces the list, the shelf add result, and the loading and error states.
 */
package view;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.bookDetail.PCommentListBean;
import com.dranotia.foreader.data.bookDetail.PDataBean;

import app.view.BaseView;

/**
 * The view BookDetailPresenter talks to (book detail and comment list): the book, a page of
 * comments and the shelf add.
 */
public interface BookDetailView extends BaseView {
    void showBookDetail(PReuslt<PDataBean> result);

    void onCommentsLoaded(PReuslt<PCommentListBean> result, int sort, boolean isRefresh);

    void onShelfAdded(PReuslt result);

    void hideLoading();

    void showError(int code);
}
