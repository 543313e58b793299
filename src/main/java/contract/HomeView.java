/*
 * The calls HomePresenter makes on the store home, its tabs, the main shell and settings. The two
 * token callbacks have empty defaults, so only a screen that overrides them reacts.
 */
package contract;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.BookLinkBean;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.dranotia.foreader.data.homeData.PHomeHeaderData;
import com.dranotia.foreader.data.homeData.PHomeTabData;

import java.util.List;

import app.view.BaseView;

/**
 * View of HomePresenter: the store home, its tabs, the main shell and the settings screen.
 */
public interface HomeView extends BaseView {
    void onTabDataLoaded(PReuslt<PHomeTabData> result);

    /**
     * The tab id comes along with the header so that the view can match the header to the tab that
     * asked for it.
     */
    void onHomeHeaderLoaded(PReuslt<PHomeHeaderData> result, int tabId);

    /**
     * Home books arrive already unwrapped, unlike the other results, so this view gets no server
     * code for them.
     */
    void onHomeBooksLoaded(List<PHomeBook> books);

    void onBookLinkLoaded(PReuslt<BookLinkBean> result);

    /**
     * The device token was unregistered (code 0). Only the settings screen asks for it.
     */
    default void onTokenReported() {
    }

    /**
     * Unregistering the device token failed.
     */
    default void onTokenError() {
    }

    void hideLoading();

    void showError(int code);
}
