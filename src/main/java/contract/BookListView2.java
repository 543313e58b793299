/*
 * The calls HomeMorePresenter2 makes. Unlike BookListView, the result arrives still wrapped in
 * PReuslt, so this view checks the server code itself.
 */
package contract;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.homeData.PHomeMoreBean;

import app.view.BaseView;

/**
 * View of HomeMorePresenter2: a module's book list or a tag's list.
 */
public interface BookListView2 extends BaseView {
    void onHomeMoreLoaded(PReuslt<PHomeMoreBean> result, boolean isRefresh);

    void complete();

    void showError(int code);
}
