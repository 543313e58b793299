/*
 * The calls MessageCenterPresenter makes: a page of messages with a refresh flag, the end of a
 * load, and a failure code.
 */
package contract;

import com.dranotia.foreader.data.PMessageListItemBean;

import java.util.List;

import app.view.BaseView;

/**
 * View of MessageCenterPresenter: the user's messages, page by page.
 */
public interface MessageCenterView extends BaseView {
    void showMessageList(List<PMessageListItemBean> messages, boolean refresh);

    void complete();

    void showError(int code);
}
