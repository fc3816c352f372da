/*
 * Loads config.json lazily on first use and answers string and int lookups by section and key.
 */
package base.kit.lib.app;

import base.kit.coins.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Settings read from the assets file config.json: sections of keyed values.
 */
public class Config {
    private static JSONObject config;

    public static String getString(String section, String key) {
        // A missing section or key gives null here and 0 from getInt.
        return section(section).optString(key, null);
    }

    public static int getInt(String section, String key) {
        return section(section).optInt(key);
    }

    private static synchronized JSONObject section(String name) {
        // The method is synchronised, so concurrent first calls parse the file once. After a
        // failure, config stays null and the next call tries again.
        if (config == null) {
            try (InputStream in = BaseApplication.instance.getAssets().open("config.json")) {
                config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("config.json is unreadable", e);
            }
        }
        JSONObject section = config.optJSONObject(name);
        return section != null ? section : new JSONObject();
    }
}
