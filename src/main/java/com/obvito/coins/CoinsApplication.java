/*
 * Application class that adds nothing to BaseApplication's own startup.
 */
package com.obvito.coins;

import base.kit.coins.BaseApplication;

public class CoinsApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
