/*
 * Shows a remote agreement page whose address is built from the intent's appCode and name extras,
 * inside an inflated title bar and content area. The title comes from the title extra. The view
 * first shows a loading view, then either the page or an error view. The WebViewClient callbacks
 * and the retry listener share pageLoaded: whichever comes first, a finished load of the requested
 * URL or a main-frame error, sets the flag and fixes which view shows. Later callbacks then change
 * nothing until a retry clears the flag and shows the loading view again.
 */
package com.obvito.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvito.coins.R;

import base.kit.lib.activity.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
	// Set once the first load has finished or failed, cleared on retry.
	public boolean pageLoaded = false;

	private void onBackClicked(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);

		// With a non-null root, inflate attaches the layout to the container and returns the
		// container itself, so the cast and the later lookups work on it.
		ViewGroup titleView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.title_bar, findViewById(R.id.titleContainer));
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.web_content, findViewById(R.id.contentContainer));

		titleView.findViewById(R.id.backButton).setOnClickListener(this::onBackClicked);

		String appCode = getIntent().getStringExtra("appCode");
		String name = getIntent().getStringExtra("name");
		String title = getIntent().getStringExtra("title");
		((TextView) titleView.findViewById(R.id.titleText)).setText(title);
		// For example, appCode "coins" and name "terms" give .../app/coins/terms.html; a missing
		// extra is concatenated as the text "null".
		final String url = "https://app.agreements.example/app/" + appCode + "/" + name + ".html";

		final View loadingView = contentView.findViewById(R.id.loadingView);
		final View errorView = contentView.findViewById(R.id.errorView);
		final WebView webView = contentView.findViewById(R.id.webView);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Each load, including a retry, is fetched from the network rather than from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				super.onPageFinished(view, pageUrl);
				// Only a finish for exactly the requested URL reveals the page; a finish at any
				// other URL leaves the loading view up.
				if (TextUtils.equals(url, pageUrl) && !pageLoaded) {
					loadingView.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					pageLoaded = true;
				}
			}

			@Override
			public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
				super.onPageStarted(view, pageUrl, favicon);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Only a failure of the page itself counts, and only before the page is shown, so a
				// failing sub-resource cannot replace the agreement with the error view.
				if (!pageLoaded && request.isForMainFrame()) {
					loadingView.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
					pageLoaded = true;
				}
			}
		});
		webView.loadUrl(url);

		// Retry reloads the same URL and clears the flag so the callbacks can switch the views
		// once more.
		errorView.setOnClickListener((v)->{
			webView.loadUrl(url);
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			pageLoaded = false;
		});
	}
}
