/*
 * Gives an AuthorDetailActivity its AuthorPresenter by writing the presenter straight into the
 * activity's field, with no setter and no checks in between.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.AuthorPresenter;

/**
 * AuthorDetailActivity注入器类
 * 
 * 处理AuthorDetailActivity中的依赖注入
 * 用于初始化AuthorDetailActivity中的AuthorPresenter依赖项
 */
public final class AuthorDetailActivityInjector {

    /**
     * 注入AuthorPresenter依赖
     * 
     * 将AuthorPresenter实例注入到AuthorDetailActivity中
     * 
     * @param activity 需要注入依赖的AuthorDetailActivity实例
     * @param authorDetailPresenter 提供作者详情数据的表示层组件
     */
    public static void inject(
        AuthorDetailActivity activity,
        AuthorPresenter authorDetailPresenter
    ) {
        // A null argument is stored as is, and calling inject again replaces the presenter stored
        // before.
        activity.presenter = authorDetailPresenter;
    }
}
