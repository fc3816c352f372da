/*
 * Receives an ApkDownloader's callbacks, which that class posts to the main thread, and rewrites
 * the version row's text for each stage.
 */
package base.kit.coins.settings;

import android.widget.TextView;

import base.kit.coins.R;
import base.kit.lib.util.ApkDownloader;

import com.obvito.coins.settings.SettingsActivity;

import java.io.File;

/**
 * Shows the upgrade download in the version row: its progress, then "downloaded"; a failure
 * brings back "new version".
 */
public class DownloadListener implements ApkDownloader.Listener {
    private final SettingsActivity.AboutPanel panel;
    private final TextView versionView;

    public DownloadListener(SettingsActivity.AboutPanel panel, TextView versionView) {
        this.panel = panel;
        this.versionView = versionView;
    }

    @Override
    public void onProgress(long done, long total) {
        String text = panel.getContext().getString(R.string.settings_app_downloading);
        // Example: 512 of 2048 bytes shows the downloading text followed by 25%. An unknown total
        // arrives as -1, so only the text shows.
        versionView.setText(total > 0 ? text + " " + (done * 100 / total) + "%" : text);
    }

    @Override
    public void onDownloaded(File file) {
        // The file is not used here; UpgradeClickListener finds it through the downloader.
        versionView.setText(R.string.settings_app_downloaded);
    }

    @Override
    public void onFailed() {
        versionView.setText(R.string.settings_app_hasnew);
    }
}
