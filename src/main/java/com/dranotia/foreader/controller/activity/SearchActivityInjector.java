package com.dranotia.foreader.controller.activity;

import app.presenter.SearchPresenter;

/**
 * SearchActivity注入器类
 * 
 * 处理SearchActivity中的依赖注入
 * 用于初始化SearchActivity中的SearchPresenter依赖项
 */
public final class SearchActivityInjector {

    /**
     * 注入SearchPresenter依赖
     * 
     * 将SearchPresenter实例注入到SearchActivity中
     * 
     * @param activity 需要注入依赖的SearchActivity实例
     * @param searchPresenter 提供搜索功能的表示层组件
     */
    public static void inject(
        SearchActivity activity,
        SearchPresenter searchPresenter
    ) {
        // Plain field write with no null check. A later call replaces the presenter.
        activity.searchPresenter = searchPresenter;
    }
}
