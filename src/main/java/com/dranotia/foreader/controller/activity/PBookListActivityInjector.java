/*
 * Puts a HomeMorePresenter into a PBookListActivity's presenter field with one direct assignment
 * made from outside the activity.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.HomeMorePresenter;

/**
 * PBookListActivity注入器类
 * 
 * 处理PBookListActivity中的依赖注入
 * 用于初始化PBookListActivity中的HomeMorePresenter依赖项
 */
public final class PBookListActivityInjector {

    /**
     * 注入HomeMorePresenter依赖
     * 
     * 将HomeMorePresenter实例注入到PBookListActivity中
     * 
     * @param activity 需要注入依赖的PBookListActivity实例
     * @param homeMorePresenter 提供更多数据的表示层组件
     */
    public static void inject(
        PBookListActivity activity,
        HomeMorePresenter homeMorePresenter
    ) {
        // The activity only sees a presenter after this runs; a null value passes through
        // unchecked and a repeat call overwrites it.
        activity.presenter = homeMorePresenter;
    }
}
