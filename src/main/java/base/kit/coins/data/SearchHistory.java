/*
 * Holds a list of country ids. The constructor loads it from preferences, and it is written back
 * only when save is called after a change.
 */
package base.kit.coins.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ids of the countries opened, most recent first, kept in SharedPreferences.
 */
public class SearchHistory {
    public static SearchHistory instance;

    public static class Data {
        public final List<String> countryIds = new ArrayList<>();
    }

    public final Data data = new Data();
    private final SharedPreferences preferences;

    public SearchHistory(Context context) {
        preferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String ids = preferences.getString("country_ids", "");
        // Without this check, splitting an empty stored string would give one empty id.
        if (!ids.isEmpty()) {
            data.countryIds.addAll(Arrays.asList(ids.split(",")));
        }
    }

    public void save() {
        // Ids are joined with commas, so an id holding a comma reads back as two ids. apply writes
        // in the background.
        preferences.edit().putString("country_ids", TextUtils.join(",", data.countryIds)).apply();
    }
}
