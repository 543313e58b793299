/*
 * Callbacks a presenter drives for batch buying. Tier config, batch content, the order result and
 * each downloaded chapter's detail arrive wrapped in PReuslt, errors arrive as an int code, and
 * complete marks the end of a request.
 */
package view;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.bookOrder.PBatchContent;
import com.dranotia.foreader.data.bookOrder.PBatchOrderBean;
import com.dranotia.foreader.data.bookOrder.PItemConfigBean;
import com.dranotia.foreader.data.chapterDetail.PChapterDetail;

import app.view.BaseView;

/**
 * The view BatchPresenter talks to (reader and catalogue, for the batch-buy dialog): tier config,
 * the order, each downloaded chapter and batch errors.
 */
public interface BatchView extends BaseView {
    void onBatchContentLoaded(PReuslt<PBatchContent> result);

    void onItemConfigLoaded(PReuslt<PItemConfigBean> result);

    void showBatchOrder(PReuslt<PBatchOrderBean> result);

    void onBatchDetailLoaded(PReuslt<PChapterDetail> result);

    void showBatchError(int code);

    void complete();
}
