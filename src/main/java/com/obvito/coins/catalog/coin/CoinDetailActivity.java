/*
 * Shows the details of one coin within a country. launch packs the country key and the coin, as a
 * string, into the intent, starts the screen and logs an entry event. onCreate unpacks both and
 * hosts a coin detail panel inside a title panel.
 */
package com.obvito.coins.catalog.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import base.kit.coins.data.Coin;
import base.kit.coins.ui.coin.CoinDetailPanel;
import base.kit.lib.activity.BaseActivity;
import base.kit.lib.app.Analytics;
import base.kit.lib.panel.TitlePanel;

import java.util.HashMap;
import java.util.Map;

public class CoinDetailActivity extends BaseActivity {

    public static void launch(Context context, String key, Coin coin) {
        Intent i = new Intent(context, CoinDetailActivity.class);
        i.putExtra("country", key);
        // The coin travels as a string and is rebuilt by Coin.parse in onCreate, so serialize and
        // parse must stay in step.
        i.putExtra("coin", coin.serialize());
        context.startActivity(i);

        Map<String, String> map = new HashMap<>();
        map.put("country_id", key);
        // Logged right after the start request, whether or not the screen later closes itself for
        // bad extras.
        Analytics.logEvent("enter_detail", map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String countryKey = intent.getStringExtra("country");
        Coin coin = Coin.parse(intent.getStringExtra("coin"));
        // A null parsed coin or an empty or missing key closes the screen at once, before any
        // panel is built.
        if (coin == null || TextUtils.isEmpty(countryKey)) {
            finish();
            return;
        }

        CoinDetailPanel coinView = new CoinDetailPanel(this, countryKey, coin);
        TitlePanel panel = new TitlePanel(coinView);
        setContentPanel(panel);
    }
}
