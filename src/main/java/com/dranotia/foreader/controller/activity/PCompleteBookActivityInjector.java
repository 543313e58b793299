/*
 * Supplies a PCompleteBookActivity with a HomeFeedPresenter by setting the activity's presenter
 * field directly from this static helper.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.HomeFeedPresenter;

/**
 * PCompleteBookActivity注入器类
 * 
 * 处理PCompleteBookActivity中的依赖注入
 * 用于初始化PCompleteBookActivity中的HomeFeedPresenter依赖项
 */
public final class PCompleteBookActivityInjector {

    /**
     * 注入HomeFeedPresenter依赖
     * 
     * 将HomeFeedPresenter实例注入到PCompleteBookActivity中
     * 
     * @param activity 需要注入依赖的PCompleteBookActivity实例
     * @param homeFeedPresenter 提供完本书籍数据的表示层组件
     */
    public static void inject(
        PCompleteBookActivity activity,
        HomeFeedPresenter homeFeedPresenter
    ) {
        // Same presenter type that FreeLimitedActivity and TopicListActivity receive; the value is
        // stored without a null check and a second call replaces it.
        activity.presenter = homeFeedPresenter;
    }
}
