/*
 * Hosts one web page in a WebView with JavaScript and DOM storage on and an "app" JavaScript
 * bridge. The title bar shows the title extra, or the page's own title when that extra is empty.
 * Subclasses change which extra holds the title by overriding getTitleExtra. Both the toolbar back
 * icon and the Back key step back through page history first, and close the screen only when no
 * history is left.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.utils.JavaScriptObject;

/**
 * 内置浏览器。extra "url" 为页面地址（去掉首尾空格），"title" 为标题，为空时显示网页自己的标题
 */
public class WebActivity extends BaseActivity {

    protected WebView webView;
    protected TextView tvTitle;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.commonTitle_tv_tittle);
        webView = (WebView) findViewById(R.id.web_content);
        findViewById(R.id.commonTitle_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        title = getTitleExtra();
        tvTitle.setText(title);
        String url = getIntent().getStringExtra("url");
        // A missing url becomes an empty string, so the trim and the later load never see null.
        url = url == null ? "" : url.trim();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JavaScriptObject(this), "app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in the WebView by returning false. Any other scheme is handed to
                // the system, and returning true stops the WebView from loading it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // tel:、mailto: 等交给系统处理
                try {
                    // The empty catch swallows the failure when no app can open the link, leaving
                    // the page unchanged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title holds the extra read in initView, so the page's own title is used only
                // when no title was supplied.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(url);
    }

    /**
     * 标题所在的 extra
     */
    protected String getTitleExtra() {
        return getIntent().getStringExtra("title");
    }

    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            normalFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before the activity's own teardown.
            webView.destroy();
        }
        super.onDestroy();
    }
}
