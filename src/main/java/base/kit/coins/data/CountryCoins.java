package base.kit.coins.data;

import java.util.ArrayList;

/**
 * A country's coins; empty for an unknown id.
 */
public class CountryCoins extends ArrayList<Coin> {

    public CountryCoins(String countryId) {
        CountryCatalog.Country country = CountryCatalog.instance.getCountry(countryId);
        if (country != null) {
            addAll(country.coins);
        }
    }
}
