/*
 * Sets up a FilterListAdapter for the formatoDigital_ss facet with no hidden facets, passing the
 * listener, true, false and an empty map to the parent.
 */
package app.library.suggest;

import search.ui.FilterListAdapter;
import search.ui.SearchFilterContract;

import java.util.ArrayList;
import java.util.HashMap;

public class DigitalFormatFilter extends FilterListAdapter {

    public DigitalFormatFilter(SearchFilterContract.SuggestionListener itemListener) {
        super("", itemListener, true, false, new HashMap<>());
        hiddenFacets = new ArrayList<>();
        facet = "formatoDigital_ss";
    }
}
