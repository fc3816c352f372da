/*
 * Robolectric tests of SettingsActivity's rows: the version row, the agreement link into
 * ESWebActivity, and the upgrade path through ApkDownloader and DownloadListener. A local
 * HttpServer serves a random APK, so downloads run over real HTTP on another thread, and await
 * polls the version text while draining the main looper until the listener's updates appear. An
 * upgrade is offered by lowering the installed version code, and the tests swap in a fresh
 * AboutPanel to reach its upgradeTask field.
 */
package com.obvito.coins.settings;

import static org.junit.Assert.assertArrayEquals;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The settings' rows: the agreement, the privacy policy and the version. */
    private static ViewGroup rows(Activity settings) {
        // The title panel is the content view's first child, and its child at index 1 holds the
        // rows.
        ViewGroup title = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) title.getChildAt(1);
    }

    private static TextView versionView(Activity settings) {
        // The version row's second child is its value text.
        return (TextView) ((ViewGroup) rows(settings).getChildAt(2)).getChildAt(1);
    }

    @Test
    public void withoutUpgradeTheRowShowsTheVersionAndSaysLatest() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView version = versionView(settings);
        assertEquals("1.2.0 B", version.getText().toString());
        assertEquals(settings.getColor(R.color.design_second_text), version.getCurrentTextColor());
        // With no newer version, a tap on the version row only shows the latest toast.
        rows(settings).getChildAt(2).performClick();
        assertEquals(settings.getString(R.string.settings_app_latest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementOpensInTheWebScreen() {
        // StartActivity is set up first so its start-up work has run before the agreement row
        // builds its intent.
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
        // A finished page hides the progress bar and a started page shows it again.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, progress.getVisibility());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    /** Serves the APK (from the Range it is asked for), a 404, and the APK held until release opens. */
    private static HttpServer server(byte[] apk, AtomicReference<String> range, CountDownLatch release) throws Exception {
        // Port 0 lets the system choose a free port, read back later with getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Keeps the last Range header so a test can check where the client resumed.
            range.set(exchange.getRequestHeaders().getFirst("Range"));
            // Strips every non-digit, so "bytes=1000-" gives 1000, the offset the body starts at;
            // no header gives 0.
            int from = range.get() == null ? 0 : Integer.parseInt(range.get().replaceAll("\\D", ""));
            try {
                // Only /slow.apk waits, up to 10 seconds, for release; a zero timeout returns at
                // once for every other path.
                release.await(path.equals("/slow.apk") ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (path.equals("/missing.apk")) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // 206 for a resumed request and 200 from the start; the length is what remains,
                // e.g. 50000 - 1000 = 49000.
                exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
                exchange.getResponseBody().write(apk, from, apk.length - from);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void upgradeDownloadsThenInstallsOrFallsBack() throws Exception {
        byte[] apk = new byte[50000];
        // The fixed seed gives the same 50000 bytes on every run.
        new Random(1).nextBytes(apk);
        AtomicReference<String> range = new AtomicReference<>();
        // A latch already at zero, so no request waits.
        HttpServer server = server(apk, range, new CountDownLatch(0));
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Setting the installed version code to 1 makes the row offer an upgrade, shown as
            // hasnew in red.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.obvito.coins").setLongVersionCode(1);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            TextView version = versionView(settings);
            assertEquals(settings.getString(R.string.settings_app_hasnew), version.getText().toString());
            assertEquals(Color.RED, version.getCurrentTextColor());

            // A fresh AboutPanel rebuilds the rows, so the row and the version view are looked up
            // again below.
            SettingsActivity.AboutPanel panel = new SettingsActivity.AboutPanel(settings);
            settings.setContentPanel(new TitlePanel(panel));
            View row = rows(settings).getChildAt(2);
            version = versionView(settings);
            panel.upgradeTask = new ApkDownloader(base + "/app.apk", new DownloadListener(panel, version));
            // An interrupted download left its first 1000 bytes.
            Files.write(Paths.get(panel.upgradeTask.file.getPath() + ".tmp"), Arrays.copyOf(apk, 1000));
            // The tap starts the download, which must ask for bytes=1000- and end with a file
            // equal to the whole APK.
            row.performClick();
            await(version, R.string.settings_app_downloaded);
            assertEquals("bytes=1000-", range.get());
            assertArrayEquals(apk, Files.readAllBytes(panel.upgradeTask.file.toPath()));
            // Once downloaded, a second tap starts an install intent with the APK MIME type and a
            // Uri ending in the file's name.
            row.performClick();
            Intent install = shadowOf(settings).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString().endsWith(panel.upgradeTask.file.getName()));

            // A 404 makes the row fall back to the hasnew text.
            panel.upgradeTask = new ApkDownloader(base + "/missing.apk", new DownloadListener(panel, version));
            row.performClick();
            await(version, R.string.settings_app_hasnew);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRunningDownloadReportsToTheScreenThatResumedIt() throws Exception {
        // Held at 1, so /slow.apk blocks until countDown.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = server(new byte[100], new AtomicReference<>(), release);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.apk";
        try {
            ActivityController<SettingsActivity> closed = Robolectric.buildActivity(SettingsActivity.class).setup();
            SettingsActivity.AboutPanel first = new SettingsActivity.AboutPanel(closed.get());
            closed.get().setContentPanel(new TitlePanel(first));
            TextView firstVersion = versionView(closed.get());
            first.upgradeTask = new ApkDownloader(url, new DownloadListener(first, firstVersion));
            first.upgradeTask.start();
            // The first screen is destroyed while its download is still blocked on the server.
            closed.destroy();

            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            SettingsActivity.AboutPanel panel = new SettingsActivity.AboutPanel(settings);
            settings.setContentPanel(new TitlePanel(panel));
            // A new task for the same URL must report isDownloading, so the running state outlives
            // the destroyed screen; resume attaches it to this screen's listener.
            ApkDownloader task = new ApkDownloader(url, new DownloadListener(panel, versionView(settings)));
            assertTrue(task.isDownloading());
            task.resume();
            // Releasing the server only after resume lets the download finish with the new
            // listener in place.
            release.countDown();
            await(versionView(settings), R.string.settings_app_downloaded);
            // The destroyed screen's version text is left as it was.
            assertEquals("1.2.0 B", firstVersion.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each pass so updates
     * posted to it reach the view; on timeout the assert reports the last text.
     */
    private static void await(TextView view, int text) throws InterruptedException {
        String expected = view.getContext().getString(text);
        for (int i = 0; i < 500 && !expected.contentEquals(view.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, view.getText().toString());
    }
}
