package com.dranotia.foreader.controller.activity;

import app.presenter.HomePresenter;
import app.presenter.WealCenterPresenter;

/**
 * MainActivity注入器类
 * 
 * 处理MainActivity中的依赖注入
 * 用于初始化MainActivity中的WealCenterPresenter和HomePresenter依赖项
 */
public final class MainActivityInjector {

    /**
     * 注入第一个依赖项 - WealCenterPresenter
     * 
     * 将WealCenterPresenter实例注入到MainActivity中
     * 
     * @param activity 需要注入依赖的MainActivity实例
     * @param checkInPresenter 福利中心表示层组件
     */
    public static void injectCheckInPresenter(
        MainActivity activity,
        WealCenterPresenter checkInPresenter
    ) {
        // The field is named checkInPresenter but holds a WealCenterPresenter. Only this field is
        // written, so call order with the HomePresenter injection does not matter.
        activity.checkInPresenter = checkInPresenter;
    }

    /**
     * 注入第二个依赖项 - HomePresenter
     * 
     * 将HomePresenter实例注入到MainActivity中
     * 
     * @param activity 需要注入依赖的MainActivity实例
     * @param homePresenter 提供首页功能的表示层组件
     */
    public static void injectHomePresenter(
        MainActivity activity,
        HomePresenter homePresenter
    ) {
        // Writes only homePresenter, independent of the checkInPresenter write. A null argument is
        // stored unchanged.
        activity.homePresenter = homePresenter;
    }
}
