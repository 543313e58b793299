/*
 * Stores a HomeFeedPresenter into a FreeLimitedActivity's presenter field through a single static
 * assignment.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.HomeFeedPresenter;

/**
 * FreeLimitedActivity注入器类
 * 
 * 处理FreeLimitedActivity中的依赖注入
 * 用于初始化FreeLimitedActivity中的HomeFeedPresenter依赖项
 */
public final class FreeLimitedActivityInjector {

    /**
     * 注入HomeFeedPresenter依赖
     * 
     * 将HomeFeedPresenter实例注入到FreeLimitedActivity中
     * 
     * @param activity 需要注入依赖的FreeLimitedActivity实例
     * @param homeFeedPresenter 提供限时免费书籍数据的表示层组件
     */
    public static void inject(
        FreeLimitedActivity activity,
        HomeFeedPresenter homeFeedPresenter
    ) {
        // PCompleteBookActivity and TopicListActivity take this same presenter type; here a null
        // argument is stored unchanged and replaces any earlier one.
        activity.presenter = homeFeedPresenter;
    }
}
