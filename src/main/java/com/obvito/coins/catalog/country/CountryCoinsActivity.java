/*
 * Shows all coins of one country. launch passes only the country id and logs where the visit came
 * from. onCreate first moves the id to the front of the saved search history and caps it at 20
 * entries. Then it hosts a data panel over a CountryCoins model whose item taps open the coin
 * detail screen.
 */
package com.obvito.coins.catalog.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.obvito.coins.catalog.coin.CoinDetailActivity;

import base.kit.coins.data.Coin;
import base.kit.coins.data.CountryCoins;
import base.kit.coins.data.SearchHistory;
import base.kit.lib.activity.BaseActivity;
import base.kit.lib.app.Analytics;
import base.kit.lib.panel.DataPanel;
import base.kit.lib.panel.Panel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCoinsActivity extends BaseActivity {

    public static void launch(Context context, String countryId, String where) {
        Intent i = new Intent(context, CountryCoinsActivity.class);
        i.putExtra("countryId", countryId);
        context.startActivity(i);

        Map<String, String> map = new HashMap<>();
        map.put("country_id", countryId);
        map.put("where", where);
        Analytics.logEvent("enter_country", map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String countryId = intent.getStringExtra("countryId");

        // add to history
        SearchHistory history = SearchHistory.instance;
        List<String> list = history.data.countryIds;
        // With a List of String, remove(countryId) removes that value, not an index. Visiting B
        // with history [A, B, C] gives [B, A, C], so the id is never stored twice.
        list.remove(countryId);
        list.add(0, countryId);
        // Drops the oldest entries from the end until 20 remain.
        while (list.size() > 20) {
            list.remove(list.size() - 1);
        }
        history.save();

        CountryCoins model = new CountryCoins(countryId);
        Panel panel = new Panel(this);
        panel.addPanel(new DataPanel<CountryCoins>(getActivityContext(), model) {
            @Override
            public void onCreate() {
                // The country id is captured here and passed on so the detail screen gets the same
                // key.
                setOnItemClickListener((Coin coin) -> CoinDetailActivity.launch(getContext(), countryId, coin));
            }
        }, panel.rootView, ViewGroup.LayoutParams.MATCH_PARENT, null);

        setContentPanel(panel);

        // The screen can be reached from the search box with the keyboard still open, so it is
        // closed here.
        hideSoftInput();
    }

}
