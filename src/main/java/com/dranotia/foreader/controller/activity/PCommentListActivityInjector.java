package com.dranotia.foreader.controller.activity;

import app.presenter.BookDetailPresenter;
import app.presenter.ReportPresenter;

/**
 * PCommentListActivity注入器类
 * 
 * 处理PCommentListActivity中的依赖注入
 * 用于初始化PCommentListActivity中的BookDetailPresenter和ReportPresenter依赖项
 */
public final class PCommentListActivityInjector {

    /**
     * 注入第一个依赖项 - BookDetailPresenter
     * 
     * 将BookDetailPresenter实例注入到PCommentListActivity中
     * 
     * @param activity 需要注入依赖的PCommentListActivity实例
     * @param commentPresenter BookDetailPresenter表示层组件
     */
    public static void injectCommentPresenter(
        PCommentListActivity activity,
        BookDetailPresenter commentPresenter
    ) {
        // The field is named commentPresenter but receives a BookDetailPresenter.
        activity.commentPresenter = commentPresenter;
    }

    /**
     * 注入第二个依赖项 - ReportPresenter
     * 
     * 将ReportPresenter实例注入到PCommentListActivity中
     * 
     * @param activity 需要注入依赖的PCommentListActivity实例
     * @param reportPresenter ReportPresenter表示层组件
     */
    public static void injectReportPresenter(
        PCommentListActivity activity,
        ReportPresenter reportPresenter
    ) {
        // Writes only reportPresenter, independent of the commentPresenter write, so the two calls
        // may run in either order.
        activity.reportPresenter = reportPresenter;
    }
}
