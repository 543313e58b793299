package com.dranotia.foreader.controller.activity;

import network.ApiService;

/**
 * LoginActivity注入器类
 * 
 * 处理LoginActivity中的依赖注入
 * 用于初始化LoginActivity中的ApiService依赖项
 */
public final class LoginActivityInjector {

    /**
     * 注入ApiService依赖
     * 
     * 将ApiService实例注入到LoginActivity中
     * 
     * @param activity 需要注入依赖的LoginActivity实例
     * @param apiService 提供网络请求功能的ApiService实例
     */
    public static void inject(LoginActivity activity, ApiService apiService) {
        // The field is named lineLoginService but holds an ApiService. The value is stored without
        // any null check.
        activity.lineLoginService = apiService;
    }
}
