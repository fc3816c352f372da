/*
 * Robolectric tests of the country coins screen and the coin detail. Opening a country moves its
 * id to the front of the search history, which keeps twenty ids, and logs an Analytics event; the
 * screen lists that country's coins, and a tap opens CoinDetailActivity with the country, name,
 * year and description. The detail finishes itself when its coin extra does not parse or no
 * country is given.
 */
package com.obvito.coins.catalog.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvito.coins.MainActivity;
import com.obvito.coins.catalog.coin.CoinDetailActivity;

import base.kit.coins.data.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountryCoinsActivityTest {

    /**
     * Calls the real launch helper and builds the screen from the intent it started, so the extras
     * launch writes are what the screen reads.
     */
    private static Activity open(Activity from, String countryId) {
        CountryCoinsActivity.launch(from, countryId, "test");
        return Robolectric.buildActivity(CountryCoinsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Collects every TextView's text under view, depth first, each followed by "|", so a whole row
     * or screen compares as one string; views with no text give "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void openingMovesTheCountryFirstAndKeepsTwentyIds() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> ids = SearchHistory.instance.data.countryIds;
        // Twenty ids, with "fr" at index 5 and "idN" everywhere else.
        for (int i = 0; i < 20; i++) {
            ids.add(i == 5 ? "fr" : "id" + i);
        }
        // Opening "fr" moves it from index 5 to the front; id0 to id4 shift down one, so id4 lands
        // at index 5, and the count stays 20.
        open(main, "fr");
        assertEquals("fr", ids.get(0));
        assertEquals("id4", ids.get(5));
        assertEquals(20, ids.size());

        // "de" is new and goes first; the list was full, so id19 drops off the end and id18
        // becomes last.
        open(main, "de");
        assertEquals("de", ids.get(0));
        assertEquals("id18", ids.get(19));
        // A history loaded afresh must match the copy, so the new order is stored too.
        assertEquals(new ArrayList<>(ids), new SearchHistory(main).data.countryIds);
        // Index 1 is the second Analytics entry, the event from this second open.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(1).msg.matches("enter_country \\{.*country_id=de.*}"));
    }

    @Test
    public void coinTapOpensItsDetail() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity coins = open(main, "de");
        // The panel is the first child of the content view; the list is the first child of the
        // panel's first child.
        ViewGroup panel = (ViewGroup) ((ViewGroup) coins.findViewById(android.R.id.content)).getChildAt(0);
        ListView rows = (ListView) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        // Germany's first two rows, each row's text joined by texts().
        assertEquals("1 Euro (2002)|2 Euro (2006)|", texts(rows.getAdapter().getView(0, null, rows)) + texts(rows.getAdapter().getView(1, null, rows)));

        // A null view at position 1 selects the second coin, 2 Euro (2006).
        rows.performItemClick(null, 1, 1);
        Intent detail = shadowOf(coins).getNextStartedActivity();
        assertEquals(CoinDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Index 1 skips the enter_country entry logged at index 0 by the open.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(1).msg.matches("enter_detail \\{country_id=de}"));

        Activity shown = Robolectric.buildActivity(CoinDetailActivity.class, detail).setup().get();
        // The detail's text ends with the country, coin name, year and description, in that order.
        assertTrue(texts(shown.getWindow().getDecorView()).endsWith("Germany|2 Euro|2006|Commemorative coin showing Holstentor in Luebeck.|"));
    }

    @Test
    public void detailClosesOnABadCoinOrCountry() {
        // First the coin extra is not JSON; below the coin is valid JSON but no country extra is
        // given.
        Intent badCoin = new Intent().putExtra("country", "de").putExtra("coin", "not a coin");
        assertTrue(Robolectric.buildActivity(CoinDetailActivity.class, badCoin).setup().get().isFinishing());
        Intent noCountry = new Intent().putExtra("coin", "{\"name\":\"1 Euro\",\"year\":2002}");
        assertTrue(Robolectric.buildActivity(CoinDetailActivity.class, noCountry).setup().get().isFinishing());
    }
}
