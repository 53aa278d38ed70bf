package signup.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import countries.CountryLocales;

import es.velvitro.digcomp.R;

import java.util.List;
import java.util.Locale;

/**
 * Adapter to populate the Spinner for the country selection in the sign up form.
 */
public class CountryAdapter extends BaseAdapter implements SpinnerAdapter {

    // Dependencies
    private final List<Locale> countries;
    /**
     * The list comes from CountryLocales once, when the adapter is built; positions stay stable as
     * long as the adapter lives.
     */
    private final Context context;

    public CountryAdapter(final Context context) {
        this.countries = CountryLocales.getAvailable();
        this.context = context;
    }

    /**
     * Gets the country code given its position on the list.
     *
     * @param position
     *            Position on the country list.
     *
     * @return The country code as returned by {@link Locale#getCountry()}.
     */
    public String getCountryCode(final int position) {
        return this.countries.get(position).getCountry();
    }

    /**
     * Gets the country name given its position on the data set.
     *
     * @param position
     *            The position on the data set.
     *
     * @return The country name as a String.
     */
    @Override
    public String getItem(final int position) {
        // A null locale shows as an empty name instead of failing.
        return this.countries.get(position) != null ? this.countries.get(position).getDisplayCountry() : "";
    }

    /**
     * Finds the index of the given country in the options displayed by this adapter.
     *
     * @param countryCode
     *            A String that contains the country code to be selected.
     *
     * @return The index of the country in the list. If the countryCode is not present then returns 0.
     */
    public int indexOfCountry(final String countryCode) {
        final List<Locale> countries = this.countries;
        // A 3-letter code is matched against the ISO3 country, for example "ESP", and anything
        // else against the two-letter code, for example "ES". The match ignores case.
        final boolean isISO3 = (countryCode.length() == 3); // Determines if the parameter is in ISO3
        if (!countryCode.isEmpty()) {

            // Iterates the list to find the ISO3 or two-letter country code that matches
            for (int i = 0; i < countries.size(); i++) {
                final Locale country = countries.get(i);
                final String count = isISO3 ? country.getISO3Country() : country.getCountry();
                if (countryCode.equalsIgnoreCase(count)) {
                    return i;
                }
            }
        }
        // An empty or unknown code falls back to 0, the first country, so a missing value and the
        // first country cannot be told apart.
        return 0;
    }

    @Override
    public int getCount() {
        return this.countries != null ? this.countries.size() : 0;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.sign_up_item_row, null, false);
        }

        if (this.countries.get(position) != null) {
            ((TextView) view).setText(this.countries.get(position).getDisplayCountry());
        } else {
            ((TextView) view).setText("");
        }
        return view;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.sign_up_item_row, null, false);
        }

        if (this.countries.get(position) != null) {
            ((TextView) view).setText(this.countries.get(position).getDisplayCountry());
        } else {
            ((TextView) view).setText("");
        }
        return view;
    }
}
