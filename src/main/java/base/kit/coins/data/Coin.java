/*
 * A coin value with a JSON form. fromJson and parse read an object with name, year and an optional
 * description, and serialize writes the same three keys, so parse(serialize()) rebuilds the coin.
 */
package base.kit.coins.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Coin {
    public final String name;
    public final int year;
    public final String description;

    public Coin(String name, int year, String description) {
        this.name = name;
        this.year = year;
        this.description = description;
    }

    static Coin fromJson(JSONObject json) throws JSONException {
        // A missing name or year throws JSONException, while a missing description becomes the
        // empty string.
        return new Coin(json.getString("name"), json.getInt("year"), json.optString("description"));
    }

    public String serialize() {
        try {
            return new JSONObject().put("name", name).put("year", year).put("description", description).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when the text is null or not a coin.
     */
    public static Coin parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return fromJson(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Example: a coin named Penny from 1943 shows as "Penny (1943)".
        return name + " (" + year + ")";
    }
}
