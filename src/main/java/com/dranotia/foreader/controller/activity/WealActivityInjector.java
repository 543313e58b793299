/*
 * Supplies a WealActivity with a WealCenterPresenter by writing it directly into the activity's
 * presenter field.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.WealCenterPresenter;

/**
 * WealActivity注入器类
 * 
 * 处理WealActivity中的依赖注入
 * 用于初始化WealActivity中的WealCenterPresenter依赖项
 */
public final class WealActivityInjector {

    /**
     * 注入WealCenterPresenter依赖
     * 
     * 将WealCenterPresenter实例注入到WealActivity中
     * 
     * @param activity 需要注入依赖的WealActivity实例
     * @param wealCenterPresenter 提供福利中心数据的表示层组件
     */
    public static void inject(
        WealActivity activity,
        WealCenterPresenter wealCenterPresenter
    ) {
        // MainActivity keeps this same type in checkInPresenter; here null is stored as is and a
        // repeated call overwrites.
        activity.presenter = wealCenterPresenter;
    }
}
