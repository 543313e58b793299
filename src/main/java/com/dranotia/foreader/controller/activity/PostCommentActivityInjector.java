/*
 * Hands a PostCommentActivity its CommentPostPresenter by writing the presenter straight into the
 * activity's presenter field.
 */
package com.dranotia.foreader.controller.activity;

import app.presenter.CommentPostPresenter;

/**
 * PostCommentActivity注入器类
 * 
 * 处理PostCommentActivity中的依赖注入
 * 用于初始化PostCommentActivity中的CommentPostPresenter依赖项
 */
public final class PostCommentActivityInjector {

    /**
     * 注入CommentPostPresenter依赖
     * 
     * 将CommentPostPresenter实例注入到PostCommentActivity中
     * 
     * @param activity 需要注入依赖的PostCommentActivity实例
     * @param commentPostPresenter 提供发表评论功能的表示层组件
     */
    public static void inject(
        PostCommentActivity activity,
        CommentPostPresenter commentPostPresenter
    ) {
        // No validation takes place: the activity sees exactly what was passed, and calling inject
        // again swaps the presenter.
        activity.presenter = commentPostPresenter;
    }
}
