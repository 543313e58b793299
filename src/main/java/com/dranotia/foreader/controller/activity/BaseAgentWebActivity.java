/*
 * Abstract base for screens that host an AgentWeb web view inside a parent view the subclass
 * supplies. Calling either overridden setContentView builds the AgentWeb right after the layout is
 * set, so getAgentWebParent can return a view from that layout, and the builder reads the
 * overridable hooks once at that moment. Lifecycle callbacks and key presses are forwarded to the
 * AgentWeb instance once it exists. Most hooks default to null or -1, while settings, error page
 * and middleware return concrete objects, and title changes reach onPageTitleChanged through the
 * chrome middleware.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dranotia.foreader.R;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public abstract class BaseAgentWebActivity extends AppCompatActivity{

    /**
     * Null until setContentView runs, which is why each lifecycle and key forward checks it.
     */
    protected AgentWeb agentWeb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null){
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; only keys it does not handle reach the default activity
        // handling.
        if (agentWeb != null) {
            if (agentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The layout must be set before initAgentWeb so getAgentWebParent can find its view; a
        // later setContentView call builds a new AgentWeb and replaces the field.
        super.setContentView(layoutResID);
        initAgentWeb();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initAgentWeb();
    }

    /**
     * webView 的parent
     */
    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    /**
     * Reads the error config first, then passes each hook's result to the builder and starts
     * loading, so overriding a hook changes this single construction.
     */
    protected void initAgentWeb() {
        ErrorViewConfig errorConfig = getErrorConfig();
        // Loading starts at go(getLoadUrl()), whose default returns null.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(getWebViewClient())
                .setWebView(getWebView())
                .setPermissionInterceptor(getPermissionInterceptor())
                .setWebLayout(getWebLayout())
                .setAgentWebUIController(getUIController())
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .setOpenOtherPageWays(getOpenOtherPageWays())
                .useMiddlewareWebChrome(getMiddlewareWebChrome())
                .useMiddlewareWebClient(getMiddlewareWebClient())
                .setAgentWebWebSettings(getAgentWebSettings())
                .setMainFrameErrorView(errorConfig.errorLayoutRes, errorConfig.reloadViewId)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getLoadUrl());
    }

    /**
     * Error page for main-frame load failures; reloadViewId stays 0 unless set, and the outer
     * class reads these private fields directly, which nesting allows.
     */
    protected static class ErrorViewConfig {
        private int errorLayoutRes = R.layout.agent_error_page;
        private int reloadViewId;
    }

    @NonNull
    protected ErrorViewConfig getErrorConfig() {
        if (errorConfig == null) {
            errorConfig = new ErrorViewConfig();
        }
        return errorConfig;
    }

    private ErrorViewConfig errorConfig;
    /**
     * Hold the latest middleware built by the two getters below; each getter call replaces it.
     */
    private MiddlewareWebChromeBase webChromeMiddleware;
    private MiddlewareWebClientBase webClientMiddleware;

    /**
     * 设置 Webview 加载的 URL
     */
    @Nullable
    protected String getLoadUrl() {return null;}


    /**
     * 获取当前 Activity 布局里的Webview
     */
    @Nullable
    protected WebView getWebView() {return null;}

    /**
     * 设置进度条颜色
     */
    @ColorInt
    protected int getIndicatorColor() {return -1;}

    /**
     * 设置进度条高度大小
     */
    protected int getIndicatorHeight() {return -1;}

    /**
     * 自定义 Webview
     */
    @Nullable
    protected IWebLayout getWebLayout() {
        return null;
    }

    /**
     * 设置网页界面实现操作
     */
    @Nullable
    public AgentWebUIControllerImplBase getUIController() {
        return null;
    }

    /**
     * 设置 WebView 配置
     */
    @Nullable
    public IAgentWebSettings getAgentWebSettings() {
        // Unlike the other hooks, settings default to the object from
        // AbsAgentWebSettings.getInstance rather than null.
        return AbsAgentWebSettings.getInstance();
    }

    /**
     * Webview 中拦截 WebChromeClient 回调
     */
    @Nullable
    protected WebChromeClient getWebChromeClient() {return null;}

    /**
     * Webview 中拦截 WebViewClient 回调。
     */
    @Nullable
    protected WebViewClient getWebViewClient() {return null;}

    /**
     * Middleware 中拦截自定义 ChromeClient 回调
     */
    @NonNull
    protected MiddlewareWebChromeBase getMiddlewareWebChrome() {
        // A new middleware is made on each call; super.onReceivedTitle runs first to keep the
        // middleware's own handling, then the title goes to onPageTitleChanged.
        return webChromeMiddleware = new MiddlewareWebChromeBase() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onPageTitleChanged(view, title);
            }
        };
    }

    /**
     * Middleware 中拦截自定义 Client 回调
     */
    @NonNull
    protected MiddlewareWebClientBase getMiddlewareWebClient() {
        // An empty subclass, so client callbacks pass through with the base middleware's
        // behaviour.
        return webClientMiddleware = new MiddlewareWebClientBase() {
        };
    }

    /**
     * 调用第三方 WebView 设置。
     */
    @Nullable
    public DefaultWebClient.OpenOtherPageWays getOpenOtherPageWays() {
        return null;
    }

    /**
     * 权限申请
     */
    @Nullable
    protected PermissionInterceptor getPermissionInterceptor() {return null;}


    /**
     * 网页标题变化回调
     */
    protected void onPageTitleChanged(WebView webView, String title) {}


}
