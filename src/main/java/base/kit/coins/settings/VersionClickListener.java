package base.kit.coins.settings;

import android.view.View;
import android.widget.Toast;

import base.kit.coins.R;

import com.obvito.coins.settings.SettingsActivity;

/**
 * With no upgrade, a tap says that this is the latest version.
 */
public class VersionClickListener implements View.OnClickListener {
    private final SettingsActivity.AboutPanel panel;

    public VersionClickListener(SettingsActivity.AboutPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(panel.getContext(), R.string.settings_app_latest, Toast.LENGTH_SHORT).show();
    }
}
