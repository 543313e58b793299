package com.dranotia.foreader.controller.activity;

import app.presenter.BookDetailPresenter;
import app.presenter.ReportPresenter;

/**
 * PBookDetailActivity注入器类
 * 
 * 处理PBookDetailActivity中的依赖注入
 * 用于初始化PBookDetailActivity中的BookDetailPresenter和ReportPresenter依赖项
 */
public final class PBookDetailActivityInjector {

    /**
     * 注入第一个依赖项 - BookDetailPresenter
     * 
     * 将BookDetailPresenter实例注入到PBookDetailActivity中
     * 
     * @param activity 需要注入依赖的PBookDetailActivity实例
     * @param bookDetailPresenter 提供书籍详情功能的表示层组件
     */
    public static void injectBookDetailPresenter(
        PBookDetailActivity activity,
        BookDetailPresenter bookDetailPresenter
    ) {
        // Writes only bookDetailPresenter, so the two injection methods are independent and
        // order-free. A null argument is stored unchanged.
        activity.bookDetailPresenter = bookDetailPresenter;
    }

    /**
     * 注入第二个依赖项 - ReportPresenter
     * 
     * 将ReportPresenter实例注入到PBookDetailActivity中
     * 
     * @param activity 需要注入依赖的PBookDetailActivity实例
     * @param reportPresenter ReportPresenter表示层组件
     */
    public static void injectReportPresenter(
        PBookDetailActivity activity,
        ReportPresenter reportPresenter
    ) {
        // Writes only reportPresenter; a null argument is stored unchanged.
        activity.reportPresenter = reportPresenter;
    }
}
