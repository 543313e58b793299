/*
 * Wires a FeedbackPresenter into a FeedBackActivity by assigning it to the activity's presenter
 * field from outside the activity.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.FeedbackPresenter;

/**
 * FeedBackActivity注入器类
 * 
 * 处理FeedBackActivity中的依赖注入
 * 用于初始化FeedBackActivity中的FeedbackPresenter依赖项
 */
public final class FeedBackActivityInjector {

    /**
     * 注入FeedbackPresenter依赖
     * 
     * 将FeedbackPresenter实例注入到FeedBackActivity中
     * 
     * @param activity 需要注入依赖的FeedBackActivity实例
     * @param feedbackPresenter 提供意见反馈功能的表示层组件
     */
    public static void inject(
        FeedBackActivity activity,
        FeedbackPresenter feedbackPresenter
    ) {
        // Plain field write: no null check, no copy, and a repeated call leaves only the latest
        // presenter in place.
        activity.presenter = feedbackPresenter;
    }
}
