/*
 * Callbacks for reading: the chapter table, a chapter's text, completion and an error code. The
 * price config and the buy result both carry the list position of the chapter they answer, so the
 * view can match each answer to the chapter it asked about.
 */
package view;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.bookDetail.PTableBean;
import com.dranotia.foreader.data.bookOrder.PChapterOrder;
import com.dranotia.foreader.data.chapterDetail.PChapterConfig;
import com.dranotia.foreader.data.chapterDetail.PChapterDetail;

import app.view.BaseView;

/**
 * The view ReaderPresenter talks to (reader and catalogue): the book's chapter table, a chapter's
 * text, the price of a locked chapter and the result of buying it.
 */
public interface ReaderView extends BaseView {
    void showBookTable(PReuslt<PTableBean> result);

    void showChapterDetail(PReuslt<PChapterDetail> result);

    void showChapterConfig(PReuslt<PChapterConfig> result, int position);

    void onChapterOrderResult(PReuslt<PChapterOrder> result, int position);

    void complete();

    void showError(int code);
}
