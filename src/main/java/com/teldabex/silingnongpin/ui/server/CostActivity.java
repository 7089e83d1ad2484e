/*
 * Mobile recharge screen: a WebView with JavaScript enabled loads Constants.URL_COST once in
 * onCreate. The back key is not routed to the WebView, so it closes the activity instead of going
 * back a page.
 */
package com.teldabex.silingnongpin.ui.server;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.Constants;

/**
 * 手机充值：在 WebView 中打开充值页面。
 */
public class CostActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost);
        webView = (WebView) findViewById(R.id.cost);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本 WebView 中打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.URL_COST);
    }
}
