package view;

import app.view.BaseView;

/**
 * The view of a paged list screen (HippoRVActivity, HippoRVFragment).
 */
public interface PageView2 extends BaseView {
}
