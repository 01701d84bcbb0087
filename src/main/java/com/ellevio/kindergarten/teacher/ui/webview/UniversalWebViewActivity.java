/*
 * Shows the page from the "url" extra in a WebView. Cookies, cache and web storage are wiped both
 * before the first load and on destroy, and the WebView runs with caching turned off. initViews
 * sets up the settings and clients, and initData loads the page. Links keep loading inside the
 * same WebView. The toolbar back button and the system back key step back through the WebView
 * history before closing, while the right menu closes the screen at once. When a page asks for
 * full screen, for example for video, its view is moved into a separate container, and the window
 * switches to landscape full screen until the page hides it again.
 */
package com.ellevio.kindergarten.teacher.ui.webview;

import utils.LogUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;

import java.io.File;

public class UniversalWebViewActivity extends BaseActivity {

    private LinearLayout contentLayout;
    private FrameLayout fullscreenContainer;
    private WebView webView;

    private View closeButton, backButton;
    private TextView titleView;

    private String url;

    private void onCloseClick(View view) {
        finish();
    }

    private void handleBackClick(View view) {
        // Acts only for clicks on layout_left; a click on any other view does nothing.
        if (view.getId() == R.id.layout_left) {
            if (webView.canGoBack())
                webView.goBack();
            else {
                finish();
            }
        }
    }

    private void exitFullscreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the FLAG_FULLSCREEN bit (0x400) is masked off; every other window flag keeps its
        // value.
        params.flags = params.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void enterFullscreen() {
        // With the mask equal to the value, only the full-screen bit is set and the other flags
        // stay as they are.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void go(String url, Context context) {
        // Only the URL is passed; the toolbar title comes later from the page through
        // onReceivedTitle.
        Intent intent = new Intent(context, UniversalWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void findViews() {
        ImageView backImage = findViewById(R.id.back_image);
        FrameLayout layoutLeft = findViewById(R.id.layout_left);
        this.titleView = findViewById(R.id.title);
        TextView tvRightMenu = findViewById(R.id.tvRightMenu);
        RelativeLayout centerContainer = findViewById(R.id.center_container);
        webView = findViewById(R.id.webWox);
        contentLayout = findViewById(R.id.contentLayout);
        fullscreenContainer = findViewById(R.id.fullscreenContainer);
        this.backButton = findViewById(R.id.layout_left);
        this.closeButton = findViewById(R.id.tvRightMenu);
        this.backButton.setOnClickListener(this::onBackClick);
        this.closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onBackClick(View view) {
        handleBackClick(view);
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        findViews();

        url = getIntent().getStringExtra("url");

        // Clearing cookies, cache and web storage before the first load means no data from an
        // earlier session reaches the page. removeAllCookies finishes asynchronously, and its
        // callback does nothing.
        CookieManager.getInstance().removeAllCookies(
                removed -> onCookiesClearedOnStart(removed));
        webView.clearCache(true);
        WebStorage.getInstance().deleteAllData();

        WebSettings settings = webView.getSettings();

        settings.setDomStorageEnabled(true);

        File cacheFile = getExternalCacheDir();   //缓存目录
        File storageFile = getExternalFilesDir(null);  //存储目录

        // getExternalCacheDir and getExternalFilesDir return null when external storage is
        // unavailable, so internal directories are used instead.
        if (cacheFile == null)
            cacheFile = getCacheDir();

        if (storageFile == null)
            storageFile = getFilesDir();

        // The database path and the geolocation path both point at the storage directory chosen
        // above.
        settings.setDatabasePath(storageFile.getAbsolutePath());

        settings.setGeolocationEnabled(true); // 是否允许地理位置相关
        settings.setGeolocationDatabasePath(storageFile.getAbsolutePath());

        // File access is allowed, but file URLs may not reach other files or other origins.
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);  //播放媒体不需要手势

        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);

        settings.setSupportZoom(false);// 设置是否支持变焦
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);

        //设置图片和文字类型
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);

        // LOAD_NO_CACHE fetches every resource from the network on each load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置缓存模式

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());

        // https 网页中不加载 http 资源，以免明文资源被篡改后注入脚本
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the toolbar back button: WebView history
        // first, then close.
        if (webView.canGoBack())
            webView.goBack();
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {

        CookieManager.getInstance().removeAllCookies(
                removed -> onCookiesClearedOnDestroy(removed));

        // The clients are detached first, so no page callback reaches the title or container views
        // during teardown.
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.clearHistory();
        webView.clearCache(true);
        // Loading an empty page replaces whatever content is still running before the WebView is
        // destroyed.
        webView.loadDataWithBaseURL(null, "", "text/html",
                "utf-8", null);
        WebStorage.getInstance().deleteAllData();

        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();

        webView = null;

        // All teardown happens before super.onDestroy, while the WebView field is still usable.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the WebView, and onResume forwards the resume in the same way.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private static void onCookiesClearedOnStart(Boolean removed) {
    }

    private static void onCookiesClearedOnDestroy(Boolean removed) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_universal_web_view;
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // 证书错误时不加载网页
            handler.cancel();
        }

        /**
         * This older overload and the WebResourceRequest one below both load the link in this same
         * WebView and return true.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // The log line joins the message, " -- From line ", the line number, and then the
            // source id with no separator between the last two.
            LogUtils.debug("KindergartenTLog", (consoleMessage.message() +
                    " -- From line " +
                    consoleMessage.lineNumber() +
                    "" +
                    consoleMessage.sourceId()));
            // Returns the default handling's result.
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView: the window returns to portrait, the page is shown again,
            // and the full-screen container is emptied and hidden.
            exitFullscreen();
            contentLayout.setVisibility(View.VISIBLE);
            fullscreenContainer.setVisibility(View.GONE);
            fullscreenContainer.removeAllViews();
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Each page title replaces the toolbar title.
            titleView.setText(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The page's full-screen view stays in this container until onHideCustomView removes
            // all its children.
            enterFullscreen();
            contentLayout.setVisibility(View.GONE);
            fullscreenContainer.setVisibility(View.VISIBLE);
            fullscreenContainer.addView(view);
            super.onShowCustomView(view, callback);
        }
    }
}
