/*
 * The calls RebookPresenter makes: the end-of-book recommendation list, the end of a load, and a
 * failure code.
 */
package contract;

import com.dranotia.foreader.data.bookDetail.PRebookList;

import app.view.BaseView;

/**
 * The view RebookPresenter talks to: the books recommended at the end of a book.
 */
public interface FinishChapterView extends BaseView {
    void showRebookList(PRebookList list);

    void complete();

    void showError(int code);
}
