/*
 * Keeps the app code in a static field and reads the channel from the manifest's meta-data through
 * BaseApplication.instance.
 */
package base.kit.lib.app;

import android.content.Context;
import android.content.pm.PackageManager;

import base.kit.coins.BaseApplication;

public class AppInfo {
    /**
     * Null until BaseStartActivity.onCreate sets it.
     */
    private static String appKey;

    /**
     * The app code that the start screen set.
     */
    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * The manifest's "channel" meta-data.
     */
    public static String getChannel() {
        Context context = BaseApplication.instance;
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail; if it does, the channel is
            // null.
            return null;
        }
    }
}
