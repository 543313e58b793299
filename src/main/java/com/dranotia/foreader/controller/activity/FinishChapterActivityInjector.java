/*
 * Attaches a RebookPresenter to a FinishChapterActivity by a direct write into the activity's
 * presenter field.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.RebookPresenter;

/**
 * FinishChapterActivity注入器类
 * 
 * 处理FinishChapterActivity中的依赖注入
 * 用于初始化FinishChapterActivity中的RebookPresenter依赖项
 */
public final class FinishChapterActivityInjector {

    /**
     * 注入RebookPresenter依赖
     * 
     * 将RebookPresenter实例注入到FinishChapterActivity中
     * 
     * @param activity 需要注入依赖的FinishChapterActivity实例
     * @param rebookPresenter 表示层组件
     */
    public static void inject(
        FinishChapterActivity activity,
        RebookPresenter rebookPresenter
    ) {
        // Whatever is passed, null included, becomes the activity's presenter; any earlier value
        // is replaced, so callers decide when this runs.
        activity.presenter = rebookPresenter;
    }
}
