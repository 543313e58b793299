/*
 * Callbacks for the bookshelf: its layout, a page of shelf entries flagged when it is the first
 * page, completion and an error code.
 */
package view;

import com.dranotia.foreader.data.bookshelf.PShelfEndBean;
import com.dranotia.foreader.data.bookshelf.PShelfLayoutBean;

import app.view.BaseView;

/**
 * View of ShelfPresenter: the bookshelf and its editor.
 */
public interface ShelfView extends BaseView {
    void onShelfLayout(PShelfLayoutBean bean);

    void onShelfEnd(PShelfEndBean bean, boolean firstPage);

    void complete();

    void showError(int code);
}
