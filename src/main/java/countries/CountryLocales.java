package countries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * One locale per ISO country, ordered by the country's name in the default language.
 */
public final class CountryLocales {
    private CountryLocales() {
    }

    public static List<Locale> getAvailable() {
        List<Locale> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            countries.add(new Locale("", code));
        }
        Collections.sort(countries, (a, b) -> a.getDisplayCountry().compareTo(b.getDisplayCountry()));
        return countries;
    }
}
