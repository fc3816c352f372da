package base.kit.coins;

import android.app.Application;

import base.kit.coins.data.CountryCatalog;
import base.kit.coins.data.SearchHistory;

/**
 * Loads the country catalog and the search history at startup.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CountryCatalog.instance = new CountryCatalog(this);
        SearchHistory.instance = new SearchHistory(this);
    }
}
