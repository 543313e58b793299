package com.dranotia.foreader.controller.activity;

import app.presenter.HomeRankPresenter;

/**
 * RankActivity注入器类
 * 
 * 处理RankActivity中的依赖注入
 * 用于初始化RankActivity中的HomeRankPresenter依赖项
 */
public final class RankActivityInjector {

    /**
     * 注入HomeRankPresenter依赖
     * 
     * 将HomeRankPresenter实例注入到RankActivity中
     * 
     * @param activity 需要注入依赖的RankActivity实例
     * @param homeRankPresenter 提供排行榜数据的表示层组件
     */
    public static void inject(
        RankActivity activity,
        HomeRankPresenter homeRankPresenter
    ) {
        // Plain field write with no null check. A later call overwrites the presenter.
        activity.presenter = homeRankPresenter;
    }
}
