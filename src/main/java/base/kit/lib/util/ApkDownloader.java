package base.kit.lib.util;

import android.os.Handler;
import android.os.Looper;

import base.kit.coins.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Downloads an APK into the app's cache on a background thread: into a ".tmp" file that is renamed
 * once complete. There is one download per URL; the downloader that started or resumed it last is
 * the one that reports, on the main thread, to its listener if it has one.
 */
public class ApkDownloader {

    public interface Listener {
        void onProgress(long done, long total);

        void onDownloaded(File file);

        void onFailed();
    }

    /** The running downloads by URL, each with the downloader that reports it; main thread only. */
    private static final Map<String, ApkDownloader> RUNNING = new HashMap<>();

    public final String url;
    public final File file;
    public Listener listener;
    private final File tmpFile;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ApkDownloader(String url, Listener listener) {
        this.url = url;
        this.listener = listener;
        file = new File(BaseApplication.instance.getCacheDir(), Integer.toHexString(url.hashCode()) + ".apk");
        tmpFile = new File(file.getPath() + ".tmp");
    }

    public boolean isDownloaded() {
        return file.exists();
    }

    /**
     * True while a download of this URL runs.
     */
    public boolean isDownloading() {
        return RUNNING.containsKey(url);
    }

    /**
     * An interrupted download continues from its ".tmp" file.
     */
    public void start() {
        if (RUNNING.put(url, this) == null) {
            new Thread(this::download).start();
        }
    }

    /**
     * A running download reports to this downloader from now on; one that is not running starts.
     */
    public void resume() {
        start();
    }

    private void download() {
        try {
            long done = tmpFile.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sent the whole file again.
                done = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmpFile, done > 0)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long progress = done;
                    report(listener -> listener.onProgress(progress, total), false);
                }
            }
            if (!tmpFile.renameTo(file)) {
                throw new IOException("cannot rename " + tmpFile);
            }
            report(listener -> listener.onDownloaded(file), true);
        } catch (IOException e) {
            report(Listener::onFailed, true);
        }
    }

    private void report(Consumer<Listener> report, boolean finished) {
        handler.post(() -> {
            ApkDownloader reporter = finished ? RUNNING.remove(url) : RUNNING.get(url);
            if (reporter != null && reporter.listener != null) {
                report.accept(reporter.listener);
            }
        });
    }
}
