package com.dranotia.foreader.controller.activity;

import app.presenter.BatchPresenter;
import app.presenter.ReaderPresenter;

/**
 * BookCatelogActivity注入器类
 * 
 * 处理BookCatelogActivity中的依赖注入
 * 用于初始化BookCatelogActivity中的BatchPresenter和ReaderPresenter依赖项
 */
public final class BookCatelogActivityInjector {

    /**
     * 注入第一个依赖项 - BatchPresenter
     * 
     * 将BatchPresenter实例注入到BookCatelogActivity中
     * 
     * @param activity 需要注入依赖的BookCatelogActivity实例
     * @param batchPresenter 提供批量操作功能的表示层组件
     */
    public static void injectBatchPresenter(
        BookCatelogActivity activity,
        BatchPresenter batchPresenter
    ) {
        // Writes only batchPresenter, so this call and injectCatalogPresenter touch different
        // fields and may run in either order.
        activity.batchPresenter = batchPresenter;
    }

    /**
     * 注入第二个依赖项 - ReaderPresenter
     * 
     * 将ReaderPresenter实例注入到BookCatelogActivity中
     * 
     * @param activity 需要注入依赖的BookCatelogActivity实例
     * @param readerPresenter 提供阅读相关功能的表示层组件
     */
    public static void injectCatalogPresenter(
        BookCatelogActivity activity,
        ReaderPresenter readerPresenter
    ) {
        // The field is named catalogPresenter but holds a ReaderPresenter, so search by field
        // name, not type. A null argument is stored unchanged.
        activity.catalogPresenter = readerPresenter;
    }
}
