package com.obvito.coins.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvito.coins.R;
import com.obvito.coins.StartActivity;
import com.obvito.lib.activity.ESWebActivity;
import com.sun.net.httpserver.HttpServer;

import base.kit.coins.settings.DownloadListener;
import base.kit.lib.panel.TitlePanel;
import base.kit.lib.util.ApkDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The settings' rows: the agreement, the privacy policy and the version. */
    private static ViewGroup rows(Activity settings) {
        ViewGroup title = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) title.getChildAt(1);
    }

    private static TextView versionView(Activity settings) {
        return (TextView) ((ViewGroup) rows(settings).getChildAt(2)).getChildAt(1);
    }

    @Test
    public void withoutUpgradeTheRowShowsTheVersionAndSaysLatest() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView version = versionView(settings);
        assertEquals("1.2.0 B", version.getText().toString());
        assertEquals(settings.getColor(R.color.design_second_text), version.getCurrentTextColor());
        rows(settings).getChildAt(2).performClick();
        assertEquals(settings.getString(R.string.settings_app_latest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementOpensInTheWebScreen() {
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        rows(settings).getChildAt(0).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals("User agreement", intent.getStringExtra("title"));
        String url = "http://www.appvendor.example/app/coins/user_agreement.html";
        assertEquals(url, intent.getStringExtra("url"));

        Activity web = Robolectric.buildActivity(ESWebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        View progress = web.findViewById(R.id.progressBar);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("User agreement", ((TextView) web.findViewById(R.id.titleText)).getText().toString());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, progress.getVisibility());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void upgradeDownloadsThenInstallsOrFallsBack() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] apk = new byte[50000];
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.createContext("/missing.apk", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.obvito.coins").setLongVersionCode(1);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            TextView version = versionView(settings);
            assertEquals(settings.getString(R.string.settings_app_hasnew), version.getText().toString());
            assertEquals(Color.RED, version.getCurrentTextColor());

            SettingsActivity.AboutPanel panel = new SettingsActivity.AboutPanel(settings);
            settings.setContentPanel(new TitlePanel(panel));
            View row = rows(settings).getChildAt(2);
            version = versionView(settings);
            panel.upgradeTask = new ApkDownloader(base + "/app.apk", new DownloadListener(panel, version));
            row.performClick();
            await(version, R.string.settings_app_downloaded);
            assertEquals(apk.length, Files.size(panel.upgradeTask.file.toPath()));
            row.performClick();
            Intent install = shadowOf(settings).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString().endsWith(panel.upgradeTask.file.getName()));

            panel.upgradeTask = new ApkDownloader(base + "/missing.apk", new DownloadListener(panel, version));
            row.performClick();
            await(version, R.string.settings_app_hasnew);
        } finally {
            server.stop(0);
        }
    }

    private static void await(TextView view, int text) throws InterruptedException {
        String expected = view.getContext().getString(text);
        for (int i = 0; i < 500 && !expected.contentEquals(view.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, view.getText().toString());
    }
}
