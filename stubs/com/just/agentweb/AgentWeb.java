// Stand-in for AgentWeb's AgentWeb (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/**
 * A WebView placed in a parent view, with a progress bar along its top and an error view shown
 * when the main frame fails to load. Callbacks pass first through the middleware, then through
 * AgentWeb's own handling, then to the clients the builder was given.
 */
public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final AgentBuilder builder;
    private final WebView webView;
    private final FrameLayout frame;
    @Nullable
    private View errorView;

    private AgentWeb(AgentBuilder builder) {
        this.builder = builder;
        Activity activity = builder.activity;
        webView = builder.webLayout != null ? builder.webLayout.getWebView()
                : builder.webView != null ? builder.webView : new WebView(activity);
        frame = new FrameLayout(activity);
        frame.addView(builder.webLayout != null ? builder.webLayout.getLayout() : webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setMax(100);
        if (builder.indicatorColor != -1) {
            indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
        }
        int heightDp = builder.indicatorHeight > 0 ? builder.indicatorHeight : 2;
        frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (heightDp * activity.getResources().getDisplayMetrics().density), Gravity.TOP));
        builder.parent.addView(frame, builder.layoutParams);

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                super.onProgressChanged(view, newProgress);
            }
        };
        chromeClient.setDelegate(builder.webChromeClient);
        if (builder.middlewareWebChrome != null) {
            builder.middlewareWebChrome.setDelegate(chromeClient);
            chromeClient = builder.middlewareWebChrome;
        }
        webView.setWebChromeClient(chromeClient);

        WebViewClient viewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleOtherScheme(url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorView();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        viewClient.setDelegate(builder.webViewClient);
        if (builder.middlewareWebClient != null) {
            builder.middlewareWebClient.setDelegate(viewClient);
            viewClient = builder.middlewareWebClient;
        }
        webView.setWebViewClient(viewClient);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                ((ViewGroup) frame.getParent()).removeView(frame);
                webView.destroy();
            }
        };
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                webView.addJavascriptInterface(object, name);
                return this;
            }
        };
    }

    /** Back steps through the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    WebView getWebView() {
        return webView;
    }

    /**
     * A link to another app (not http or https) is opened in the app that handles it, unless the
     * ways forbid it; with interceptUnkownUrl, one that no app handles is dropped.
     */
    private boolean handleOtherScheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        // ASK opens the other app at once here, just as DERECT does, whereas AgentWeb first asks
        // the user in a dialog; a null way also opens it here.
        if (builder.openOtherPageWays != DefaultWebClient.OpenOtherPageWays.DISALLOW) {
            try {
                builder.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (ActivityNotFoundException e) {
                return builder.interceptUnknownUrl;
            }
        }
        return builder.interceptUnknownUrl;
    }

    private void showErrorView() {
        if (errorView == null) {
            errorView = LayoutInflater.from(builder.activity).inflate(builder.errorLayout, frame, false);
            View reload = builder.reloadViewId != 0 ? errorView.findViewById(builder.reloadViewId) : null;
            (reload != null ? reload : errorView).setOnClickListener(v -> {
                errorView.setVisibility(View.GONE);
                webView.reload();
            });
            frame.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /** One builder for the whole chain of AgentWeb's builder calls. */
    public static final class AgentBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeight = -1;
        private android.webkit.WebChromeClient webChromeClient;
        private android.webkit.WebViewClient webViewClient;
        private WebView webView;
        private IWebLayout webLayout;
        private boolean interceptUnknownUrl;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private MiddlewareWebChromeBase middlewareWebChrome;
        private MiddlewareWebClientBase middlewareWebClient;
        private IAgentWebSettings agentWebSettings;
        @LayoutRes
        private int errorLayout;
        private int reloadViewId;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** color -1 keeps the theme's colour; height is in dp, -1 for the default 2 dp. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeight = heightDp;
            return this;
        }

        public AgentBuilder setWebChromeClient(@Nullable android.webkit.WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(@Nullable android.webkit.WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setWebView(@Nullable WebView webView) {
            this.webView = webView;
            return this;
        }

        /** The stand-in asks for no permissions, so nothing is intercepted. */
        public AgentBuilder setPermissionInterceptor(@Nullable PermissionInterceptor permissionInterceptor) {
            return this;
        }

        public AgentBuilder setWebLayout(@Nullable IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        /** The stand-in shows the page's dialogs through the WebView's own handling. */
        public AgentBuilder setAgentWebUIController(@Nullable AgentWebUIControllerImplBase controller) {
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(@Nullable DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.openOtherPageWays = openOtherPageWays;
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middlewareWebChrome) {
            this.middlewareWebChrome = middlewareWebChrome;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase middlewareWebClient) {
            this.middlewareWebClient = middlewareWebClient;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(@Nullable IAgentWebSettings agentWebSettings) {
            this.agentWebSettings = agentWebSettings;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(@LayoutRes int errorLayout, int clickViewId) {
            this.errorLayout = errorLayout;
            this.reloadViewId = clickViewId;
            return this;
        }

        /** Objects for the page are added on every API level this app supports, so there is nothing to check. */
        public AgentBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this), agentWebSettings);
        }
    }
}
