/*
 * initView reads the starting intent and loads its page, back first steps through the page
 * history, and the WebView is destroyed when the screen goes.
 */
package com.norraFen.ComfitPro.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norraFen.ComfitPro.R;

/**
 * Shows a web page: the extra "url", titled with the extra "title". Links open in the same view.
 */
public class WebActivity extends TitleActivity {

    private WebView webView;

    @Override
    public int loadLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        // super keeps the title bar's back action.
        super.initView();
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleBar.setTitle(title);
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, a clicked link would be handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the visited pages before it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void finishAndRelease() {
        super.finishAndRelease();
        webView.destroy();
    }
}
