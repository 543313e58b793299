/*
 * The type bound lets each presenter accept only its own view interface.
 */
package app.view;

/**
 * A presenter that works for one attached view at a time.
 */
public interface BasePresenter<T extends BaseView> {
    void attachView(T view);

    void detachView();
}
