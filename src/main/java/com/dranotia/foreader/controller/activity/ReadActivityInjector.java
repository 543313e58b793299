package com.dranotia.foreader.controller.activity;

import app.presenter.BatchPresenter;
import app.presenter.ReaderPresenter;

/**
 * ReadActivity注入器类
 * 
 * 处理ReadActivity中的依赖注入
 * 用于初始化ReadActivity中的BatchPresenter和ReaderPresenter依赖项
 */
public final class ReadActivityInjector {

    /**
     * 注入第一个依赖项 - BatchPresenter
     * 
     * 将BatchPresenter实例注入到ReadActivity中
     * 
     * @param activity 需要注入依赖的ReadActivity实例
     * @param batchPresenter 提供批量操作功能的表示层组件
     */
    public static void injectBatchPresenter(
        ReadActivity activity,
        BatchPresenter batchPresenter
    ) {
        // Writes only batchPresenter, so the order between the two injection methods does not
        // matter.
        activity.batchPresenter = batchPresenter;
    }

    /**
     * 注入第二个依赖项 - ReaderPresenter
     * 
     * 将ReaderPresenter实例注入到ReadActivity中
     * 
     * @param activity 需要注入依赖的ReadActivity实例
     * @param readerPresenter 提供阅读相关功能的表示层组件
     */
    public static void injectReaderPresenter(
        ReadActivity activity,
        ReaderPresenter readerPresenter
    ) {
        // BookCatelogActivity stores the same type in catalogPresenter.
        activity.readerPresenter = readerPresenter;
    }
}
