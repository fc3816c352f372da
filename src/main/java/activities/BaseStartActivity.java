/*
 * Shows a full-screen splash of the app's label in white on the theme colour, stores the app code
 * in AppInfo, then hands over to the subclass's onStartComplete. onCreate reads both fields once,
 * so setAppCode and setThemeColor take effect only when called before it.
 */
package activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import base.kit.lib.activity.BaseActivity;
import base.kit.lib.app.AppInfo;

/**
 * The splash: the app's name on the theme colour. onStartComplete runs once the main looper
 * gets to it.
 */
public abstract class BaseStartActivity extends BaseActivity {
    private String appCode;
    private int themeColor;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public abstract void onStartComplete();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfo.setAppKey(appCode);
        TextView splash = new TextView(this);
        splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
        splash.setTextColor(0xFFFFFFFF);
        splash.setTextSize(32.0F);
        splash.setGravity(Gravity.CENTER);
        // A theme colour that was never set stays 0, which draws a fully transparent background.
        splash.setBackgroundColor(themeColor);
        setContentView(splash);
        // Posting runs onStartComplete on a later turn of the main looper, after onCreate has
        // returned and the splash is in place.
        new Handler(Looper.getMainLooper()).post(this::onStartComplete);
    }
}
