/*
 * Callbacks for the category list: a page of categories with its page number, then content shown
 * or an error code.
 */
package view;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PCategoryBean;

import java.util.List;

import app.view.BaseView;

/**
 * View of HomeClassPresenter: the category list.
 */
public interface HomeClassView extends BaseView {
    void onCategoriesLoaded(PReuslt<List<PCategoryBean>> result, int page);

    void showContent();

    void showError(int code);
}
