/*
 * Lays out one coin's details as a vertical stack of four text rows with 16dp padding.
 */
package base.kit.coins.ui.coin;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.kit.coins.data.Coin;
import base.kit.coins.data.CountryCatalog;
import base.kit.lib.panel.Panel;
import base.kit.lib.util.ViewUtils;

/**
 * The country's name, then the coin's name, year and description.
 */
public class CoinDetailPanel extends Panel {

    public CoinDetailPanel(Context context, String countryKey, Coin coin) {
        super(new LinearLayout(context));
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.dp2px(16.0F);
        rootView.setPadding(padding, padding, padding, padding);
        CountryCatalog.Country country = CountryCatalog.instance.getCountry(countryKey);
        // An id missing from the catalog is shown as itself instead of a country name.
        String countryName = country != null ? country.getName() : countryKey;
        // Rows appear in this array's order. The year becomes text through String.valueOf, and an
        // empty description still adds an empty row.
        for (String text : new String[] {countryName, coin.name, String.valueOf(coin.year), coin.description}) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(16.0F);
            rootView.addView(textView);
        }
    }
}
