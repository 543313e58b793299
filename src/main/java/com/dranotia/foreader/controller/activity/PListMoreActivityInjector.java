/*
 * Assigns a HomeMorePresenter2 to a PListMoreActivity's presenter field through one static call
 * that writes the field directly.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.HomeMorePresenter2;

/**
 * PListMoreActivity注入器类
 * 
 * 处理PListMoreActivity中的依赖注入
 * 用于初始化PListMoreActivity中的HomeMorePresenter2依赖项
 */
public final class PListMoreActivityInjector {

    /**
     * 注入HomeMorePresenter2依赖
     * 
     * 将HomeMorePresenter2实例注入到PListMoreActivity中
     * 
     * @param activity 需要注入依赖的PListMoreActivity实例
     * @param homeMorePresenter2 提供更多数据的表示层组件
     */
    public static void inject(
        PListMoreActivity activity,
        HomeMorePresenter2 homeMorePresenter2
    ) {
        // PTagsListActivity takes the same presenter type; nothing is checked, so null is stored
        // and later calls overwrite.
        activity.presenter = homeMorePresenter2;
    }
}
