/*
 * Gives a PPurchaseActivity its BalancePresenter by writing it into the activity's
 * purchasePresenter field.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.BalancePresenter;

/**
 * PPurchaseActivity注入器类
 * 
 * 处理PPurchaseActivity中的依赖注入
 * 用于初始化PPurchaseActivity中的BalancePresenter依赖项
 */
public final class PPurchaseActivityInjector {

    /**
     * 注入BalancePresenter依赖
     * 
     * 将BalancePresenter实例注入到PPurchaseActivity中
     * 
     * @param activity 需要注入依赖的PPurchaseActivity实例
     * @param balancePresenter 提供购买功能的表示层组件
     */
    public static void inject(
        PPurchaseActivity activity,
        BalancePresenter balancePresenter
    ) {
        // The field named purchasePresenter holds a BalancePresenter; null is accepted and a later
        // call replaces the stored value.
        activity.purchasePresenter = balancePresenter;
    }
}
