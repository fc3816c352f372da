package b.a.k;

import base.kit.lib.app.Config;
import base.kit.lib.app.VersionInfo;

public class w {

    /**
     * True when config's upgrade version_code is above the installed version code.
     */
    public static boolean i() {
        return Config.getInt("upgrade", "version_code") > VersionInfo.getVersionCode();
    }
}
