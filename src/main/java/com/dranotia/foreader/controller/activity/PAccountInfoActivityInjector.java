package com.dranotia.foreader.controller.activity;

import network.ApiService;

/**
 * PAccountInfoActivity注入器类
 * 
 * 处理PAccountInfoActivity中的依赖注入
 * 用于初始化PAccountInfoActivity中的ApiService依赖项
 */
public final class PAccountInfoActivityInjector {

    /**
     * 注入ApiService依赖
     * 
     * 将ApiService实例注入到PAccountInfoActivity中
     * 
     * @param activity 需要注入依赖的PAccountInfoActivity实例
     * @param apiService 提供网络请求功能的ApiService实例
     */
    public static void inject(
        PAccountInfoActivity activity,
        ApiService apiService
    ) {
        // Stored without a null check.
        activity.apiService = apiService;
    }
}
