/*
 * Places a HomeSubPresenter into a SubCateActivity's presenter field through one static, direct
 * assignment.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.HomeSubPresenter;

/**
 * SubCateActivity注入器类
 * 
 * 处理SubCateActivity中的依赖注入
 * 用于初始化SubCateActivity中的HomeSubPresenter依赖项
 */
public final class SubCateActivityInjector {

    /**
     * 注入HomeSubPresenter依赖
     * 
     * 将HomeSubPresenter实例注入到SubCateActivity中
     * 
     * @param activity 需要注入依赖的SubCateActivity实例
     * @param homeSubPresenter 提供分类子页面数据的表示层组件
     */
    public static void inject(
        SubCateActivity activity,
        HomeSubPresenter homeSubPresenter
    ) {
        // Field must be reachable from this package; a null argument is stored unchanged, and the
        // latest call wins.
        activity.presenter = homeSubPresenter;
    }
}
