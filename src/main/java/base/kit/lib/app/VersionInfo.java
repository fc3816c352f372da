/*
 * Reads the installed version name and code from the package manager, querying it afresh on each
 * call.
 */
package base.kit.lib.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import base.kit.coins.BaseApplication;

/**
 * The installed version, from the package info.
 */
public class VersionInfo {

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static long getVersionCode() {
        // The long code puts versionCodeMajor in the high 32 bits above versionCode.
        return packageInfo().getLongVersionCode();
    }

    private static PackageInfo packageInfo() {
        Context context = BaseApplication.instance;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Not finding the app's own package is treated as a broken state and thrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
