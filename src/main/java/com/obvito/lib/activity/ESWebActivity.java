/*
 * Shows a titled screen that loads one URL in a WebView. start puts the title and url into intent
 * extras, and onCreate reads them back. onCreate then wraps a Panel built from the web_activity
 * layout in a TitlePanel, sets the title text and installs the page as content. The panel enables
 * JavaScript on the WebView and hooks page start and finish so the progress bar shows while a page
 * loads.
 */
package com.obvito.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obvito.lib.R;

import base.kit.lib.activity.BaseActivity;
import base.kit.lib.panel.Panel;
import base.kit.lib.panel.TitlePanel;

public class ESWebActivity extends BaseActivity {
    /**
     * onCreate reads only the "title" and "url" extras, so callers must use this method or supply
     * the same keys; a missing extra arrives as null.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, ESWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // The web view is set up in onCreate because the panel runs it only once it is attached.
        TitlePanel page = new TitlePanel(new Panel(this, R.layout.web_activity) {
            @Override
            public void onCreate() {
                ProgressBar progressBar = (ProgressBar) findView(R.id.progressBar);
                WebView webView = (WebView) findView(R.id.webView);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // The bar is shown on every page start, including redirects and followed
                        // links, and hidden again on each finish.
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        progressBar.setVisibility(View.GONE);
                    }
                });
                webView.loadUrl(url);
            }
        });
        page.titleView.setText(title);
        setContentPanel(page);
    }
}
