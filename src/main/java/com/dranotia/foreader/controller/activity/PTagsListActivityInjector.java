/*
 * Sets a PTagsListActivity's presenter field to a HomeMorePresenter2 through a single direct
 * assignment.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.HomeMorePresenter2;

/**
 * PTagsListActivity注入器类
 * 
 * 处理PTagsListActivity中的依赖注入
 * 用于初始化PTagsListActivity中的HomeMorePresenter2依赖项
 */
public final class PTagsListActivityInjector {

    /**
     * 注入HomeMorePresenter2依赖
     * 
     * 将HomeMorePresenter2实例注入到PTagsListActivity中
     * 
     * @param activity 需要注入依赖的PTagsListActivity实例
     * @param homeMorePresenter2 提供更多数据的表示层组件
     */
    public static void inject(
        PTagsListActivity activity,
        HomeMorePresenter2 homeMorePresenter2
    ) {
        // Same type as PListMoreActivity's presenter; the argument is kept as given, null
        // included, and a repeat call overwrites it.
        activity.presenter = homeMorePresenter2;
    }
}
