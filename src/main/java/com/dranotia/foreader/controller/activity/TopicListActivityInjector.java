/*
 * Sets a TopicListActivity's presenter field to a HomeFeedPresenter with a single static
 * assignment.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.HomeFeedPresenter;

/**
 * TopicListActivity注入器类
 * 
 * 处理TopicListActivity中的依赖注入
 * 用于初始化TopicListActivity中的HomeFeedPresenter依赖项
 */
public final class TopicListActivityInjector {

    /**
     * 注入HomeFeedPresenter依赖
     * 
     * 将HomeFeedPresenter实例注入到TopicListActivity中
     * 
     * @param activity 需要注入依赖的TopicListActivity实例
     * @param homeFeedPresenter 提供话题列表数据的表示层组件
     */
    public static void inject(
        TopicListActivity activity,
        HomeFeedPresenter homeFeedPresenter
    ) {
        // The same presenter type goes to FreeLimitedActivity and PCompleteBookActivity; no null
        // check, and a second call replaces the first.
        activity.presenter = homeFeedPresenter;
    }
}
