/*
 * Robolectric tests drive UserAgreementActivity by calling its WebView client's callbacks by hand,
 * with no real network. The activity is opened with appCode, name and title extras, and the
 * expected address carries "coins" and "terms" in its path. The tests check which of the loading
 * view, the error view and the WebView shows at each step, that a tap on the error view reloads,
 * and that the back button finishes.
 */
package com.obvito.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvito.coins.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {
    /**
     * The path holds "coins" and "terms", the same values the intent passes as appCode and name.
     */
    private static final String URL = "https://app.agreements.example/app/coins/terms.html";

    /**
     * setup() runs create, start and resume, so the layout and the WebView client exist before the
     * tests look them up.
     */
    private static Activity open() {
        Intent intent = new Intent().putExtra("appCode", "coins").putExtra("name", "terms").putExtra("title", "Terms");
        return Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
    }

    /**
     * A dynamic proxy stands in for the request: isForMainFrame answers with mainFrame, and every
     * other method is answered with the parsed agreement address.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(UserAgreementActivityTest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : Uri.parse(URL));
    }

    @Test
    public void loadsTheAgreementAndShowsItWhenFinished() {
        Activity activity = open();
        WebView webView = activity.findViewById(R.id.webView);
        View loading = activity.findViewById(R.id.loadingView);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Terms", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        assertEquals(View.VISIBLE, loading.getVisibility());

        // A failing image or script of the page does not stand for the page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), null);
        assertEquals(View.GONE, activity.findViewById(R.id.errorView).getVisibility());
        // Finishing the page swaps the loading view for the WebView.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // The back button's click finishes the activity.
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorShowsRetryWhichLoadsAgain() {
        Activity activity = open();
        WebView webView = activity.findViewById(R.id.webView);
        View loading = activity.findViewById(R.id.loadingView);
        View error = activity.findViewById(R.id.errorView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A hand-built failed host lookup; only the error code and description are overridden.
        WebResourceError failure = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };

        // A main-frame failure hides the loading view and shows the error view.
        client.onReceivedError(webView, request(true), failure);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        // Loading about:blank first means the next check can only pass if the tap on the error
        // view loads the agreement address again.
        webView.loadUrl("about:blank");
        error.performClick();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        // A finish after the retry shows the WebView.
        client.onPageFinished(webView, URL);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
