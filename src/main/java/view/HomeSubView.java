/*
 * Callbacks for one category's books: a page with whether it replaces the list, the end of
 * loading, or an error code.
 */
package view;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.PSubCategoryBean;

import java.util.List;

import app.view.BaseView;

/**
 * View of HomeSubPresenter: the books of one category.
 */
public interface HomeSubView extends BaseView {
    void onSubCategoriesLoaded(PReuslt<List<PSubCategoryBean>> result, boolean isRefresh);

    void onLoadEnd();

    void showError(int code);
}
