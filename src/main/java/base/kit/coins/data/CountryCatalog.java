/*
 * Parses the catalog asset once into an id-keyed map of countries, each with its coins, and
 * answers lookups by id and case-insensitive name searches. BaseApplication stores an instance in
 * the static field at startup, and CountryCoins and CoinDetailPanel read it from there. Countries
 * keep the file's order, so search results come out in that order.
 */
package base.kit.coins.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The countries and their coins, from the assets file catalog.json. A country without coins has
 * its data unready.
 */
public class CountryCatalog {
    public static CountryCatalog instance;

    /**
     * Insertion order is kept. A repeated id replaces the earlier country's value but keeps the
     * first position.
     */
    private final Map<String, Country> countries = new LinkedHashMap<>();

    public static class SearchResult {
        public final boolean dataUnready;
        private final String id;
        private final String name;

        SearchResult(String id, String name, boolean dataUnready) {
            this.id = id;
            this.name = name;
            this.dataUnready = dataUnready;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Country extends SearchResult {
        public final List<Coin> coins;

        Country(String id, String name, List<Coin> coins) {
            // Example: an entry with "coins": [] yields a country whose dataUnready is true.
            super(id, name, coins.isEmpty());
            this.coins = coins;
        }
    }

    public CountryCatalog(Context context) {
        // A read error, a malformed entry or a missing id, name or coins field aborts the whole
        // load with IllegalStateException, so the app fails at startup instead of running with
        // part of the catalog.
        try (InputStream in = context.getAssets().open("catalog.json")) {
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                JSONArray coinsJson = json.getJSONArray("coins");
                List<Coin> coins = new ArrayList<>();
                for (int j = 0; j < coinsJson.length(); j++) {
                    coins.add(Coin.fromJson(coinsJson.getJSONObject(j)));
                }
                Country country = new Country(json.getString("id"), json.getString("name"), coins);
                countries.put(country.getId(), country);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("catalog.json is unreadable", e);
        }
    }

    /**
     * Null for an unknown id.
     */
    public Country getCountry(String id) {
        return countries.get(id);
    }

    /**
     * The countries whose name contains the keyword, ignoring case.
     */
    public List<SearchResult> search(String keyword) {
        // Locale.ROOT keeps case folding the same under every device locale. An empty keyword
        // matches every country, since every name contains the empty string.
        String lower = keyword.toLowerCase(Locale.ROOT);
        List<SearchResult> results = new ArrayList<>();
        for (Country country : countries.values()) {
            if (country.getName().toLowerCase(Locale.ROOT).contains(lower)) {
                results.add(country);
            }
        }
        return results;
    }
}
