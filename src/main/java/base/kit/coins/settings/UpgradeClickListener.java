/*
 * Handles taps on the upgrade row through the panel's ApkDownloader. Whether its file exists
 * decides between installing and downloading.
 */
package base.kit.coins.settings;

import android.content.Intent;
import android.view.View;

import base.kit.lib.util.ApkDownloader;
import base.kit.lib.util.ApkProvider;

import com.obvito.coins.settings.SettingsActivity;

/**
 * A downloaded upgrade goes to the package installer; otherwise the download starts unless it is
 * already under way.
 */
public class UpgradeClickListener implements View.OnClickListener {
    private final SettingsActivity.AboutPanel panel;

    public UpgradeClickListener(SettingsActivity.AboutPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ApkDownloader task = panel.upgradeTask;
        if (task.isDownloaded()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(ApkProvider.uriFor(task.file), "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI that ApkProvider serves.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            panel.getContext().startActivity(intent);
        } else if (!task.isDownloading()) {
            task.start();
        }
    }
}
