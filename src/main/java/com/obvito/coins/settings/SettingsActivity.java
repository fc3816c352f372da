/*
 * Builds the settings screen as a vertical list of setting rows inside a title panel. The first
 * two rows open web pages under a base URL made from the app key. The third row shows either the
 * app version or the state of an available upgrade. When an upgrade exists, an ApkDownloader
 * reports into the row's text view through a listener, and destroy detaches that listener when the
 * panel goes away.
 */
package com.obvito.coins.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvito.lib.activity.ESWebActivity;

import base.kit.coins.R;
import base.kit.coins.settings.DownloadListener;
import base.kit.coins.settings.SettingItem;
import base.kit.coins.settings.UpgradeClickListener;
import base.kit.coins.settings.VersionClickListener;
import base.kit.lib.activity.BaseActivity;
import base.kit.lib.app.AppInfo;
import base.kit.lib.app.Config;
import base.kit.lib.app.UpgradeInfo;
import base.kit.lib.app.VersionInfo;
import base.kit.lib.panel.Panel;
import base.kit.lib.panel.TitlePanel;
import base.kit.lib.util.ApkDownloader;
import base.kit.lib.util.ViewUtils;

public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AboutPanel p = new AboutPanel(this);
        TitlePanel panel = new TitlePanel(p);
        panel.titleView.setText(R.string.settings);
        setContentPanel(panel);
    }

    public static class AboutPanel extends Panel {
        /**
         * rootView is already the LinearLayout passed to super when this initializer runs, so the
         * cast holds.
         */
        public LinearLayout container = (LinearLayout) rootView;
        /**
         * Null unless a new version was found in onCreate, so destroy checks it first.
         */
        public ApkDownloader upgradeTask;

        public AboutPanel(Context context) {
            super(new LinearLayout(context));
            container.setOrientation(LinearLayout.VERTICAL);
        }

        /**
         * The title is resolved once and reused for both the row text and the web page header.
         */
        public final void addItem(int titleResId, final String url) {
            final String title = getContext().getString(titleResId);
            SettingItem itemView = new SettingItem(getContext(), 0);
            itemView.titleView.setText(title);
            itemView.onClickListener = view -> ESWebActivity.start(getContext(), title, url);
            addPanel(itemView, container, LinearLayout.LayoutParams.MATCH_PARENT, null);
        }

        @Override
        public void onCreate() {
            String baseUrl = "http://www.appvendor.example/app/" + AppInfo.getAppKey();
            addItem(base.kit.lib.R.string.user_agreement_title, baseUrl + "/user_agreement.html");
            addItem(base.kit.lib.R.string.privacy_policy_title, baseUrl + "/privacy_policy.html");

            SettingItem itemView = new SettingItem(getContext(), 0);
            itemView.titleView.setText(R.string.settings_app_version);
            TextView versionView = new TextView(getContext());
            versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            if (UpgradeInfo.hasNewVersion()) {
                String upgradeUrl = Config.getString("upgrade", "url");
                // The listener gets this panel and versionView, so the download can update the
                // row's text while it runs.
                upgradeTask = new ApkDownloader(upgradeUrl, new DownloadListener(this, versionView));
                versionView.setTextColor(Color.RED);
                versionView.setText(R.string.settings_app_hasnew);

                itemView.onClickListener = new UpgradeClickListener(this);
                // A finished download overrides the "has new" text. A download already in progress
                // shows its state and is resumed, keeping the screen in step with the same task.
                if (upgradeTask.isDownloaded()) {
                    versionView.setText(R.string.settings_app_downloaded);
                } else if (upgradeTask.isDownloading()) {
                    versionView.setText(R.string.settings_app_downloading);
                    upgradeTask.resume();
                }
            } else {
                versionView.setTextColor(getContext().getResources().getColor(R.color.design_second_text));
                String channel = AppInfo.getChannel();
                String versionName = VersionInfo.getVersionName();
                // The first letter of a non-empty channel is upper-cased and appended, so channel
                // "beta" adds " B". An empty or null channel leaves the plain version name.
                if (!TextUtils.isEmpty(channel)) {
                    versionName += " " + channel.substring(0, 1).toUpperCase();
                }
                versionView.setText(versionName);
                itemView.onClickListener = new VersionClickListener(this);
            }

            // The status text sits at the row's right edge, centred vertically, 32dp in from the
            // edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = ViewUtils.dp2px(32.0F);
            itemView.rootView.addView(versionView, params);
            addPanel(itemView, container, LinearLayout.LayoutParams.MATCH_PARENT, null);
        }

        @Override
        public void destroy() {
            if (upgradeTask != null) {
                // Detaching the listener stops a running download from updating views of a panel
                // that is being destroyed.
                upgradeTask.listener = null;
            }
            super.destroy();
        }
    }
}
