package base.kit.lib.app;

public class UpgradeInfo {

    /**
     * True when config's upgrade version_code is above the installed version code.
     */
    public static boolean hasNewVersion() {
        return Config.getInt("upgrade", "version_code") > VersionInfo.getVersionCode();
    }
}
