/*
 * Sets a CateListActivity's presenter field to a HomeClassPresenter through one static call that
 * writes the field directly.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.HomeClassPresenter;

/**
 * CateListActivity注入器类
 * 
 * 处理CateListActivity中的依赖注入
 * 用于初始化CateListActivity中的HomeClassPresenter依赖项
 */
public final class CateListActivityInjector {

    /**
     * 注入HomeClassPresenter依赖
     * 
     * 将HomeClassPresenter实例注入到CateListActivity中
     * 
     * @param activity 需要注入依赖的CateListActivity实例
     * @param homeClassPresenter 提供分类列表数据的表示层组件
     */
    public static void inject(
        CateListActivity activity,
        HomeClassPresenter homeClassPresenter
    ) {
        // The field must be visible from this package; nothing is validated, so a null presenter
        // is kept and a second call overwrites the first.
        activity.presenter = homeClassPresenter;
    }
}
